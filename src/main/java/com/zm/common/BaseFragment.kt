package com.zm.common

import android.app.Instrumentation
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.snackbar.Snackbar
import com.zm.common.router.KueOutRouter
import com.zm.common.router.KueRouter
import com.zm.common.utils.NotchScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment : Fragment() {

    var isFirstVisible: Boolean = false
    var isFragmentVisible: Boolean = false
    var rootView: View? = null
    lateinit var router: KueRouter
    lateinit var router2:KueOutRouter
    var isReuseView: Boolean = false
    var mLastBackPressed = 0L
    private fun initVariable() {
        isFirstVisible = true
        isFragmentVisible = false
        rootView = null
        isReuseView = true
    }

    /**
     * Determines whether the user can or cannot click and there is a click delay time of five
     * seconds.
     *
     * @return true: yes, can click
     * false: no, can't click
     */
    fun canClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val differenceValue = currentTime - mLastBackPressed
        // Within 5000 ms of the last accepted click, clicks are refused and the timestamp is left
        // unchanged, so the window counts from the last accepted click, not the last attempt.
        return if (differenceValue < 5000) {
            false
        } else {
            mLastBackPressed = System.currentTimeMillis()
            true
        }
    }

    open fun supportNotchScreen() = true

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun closeSoftInput() {
        ContextCompat.getSystemService(BaseApplication.app, InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(getView()?.windowToken,0)
    }

    /**
     * Simulates a back key press after a short delay.
     */
    fun closeSoftInputV2(){
        // Set before the fake back key is sent, so code reading this flag can tell the coming back
        // press was generated here.
        isPressBackFakeed = true
        GlobalScope.launch {
            delay(200L)
            // Instrumentation sends the key on this background coroutine; sendKeyDownUpSync must
            // not run on the main thread, and the 200 ms delay lets the current input finish
            // first.
            Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK)
        }
    }

    /**
     * Sometimes it is necessary for the Fragment to be replaced with the activity. At this point,
     * the old Fragmen should  also be removed.
     * @param fragment Fragment ;new activity fragment
     */
    fun hardReplaceToActivity(fragment:BaseFragment){
        val fragManager: FragmentManager? = this.activity?.supportFragmentManager
        var oldFragment:Fragment? = null
        fragManager?.run {
            val transaction = beginTransaction()
            // The tag is the class name of the new fragment, so an earlier instance of the same
            // class is found and removed before the new one is added.
            oldFragment = findFragmentByTag(fragment.javaClass.name)
            oldFragment?.run {
                // Runs the removal synchronously so the old instance is gone before the replace
                // below is committed.
                beginTransaction().remove(this).commitNow()
            }

            // The content id is the activity's root, so the fragment takes over the whole screen
            // rather than a container.
            transaction.replace(android.R.id.content,fragment,fragment.javaClass.name)
            transaction.commitAllowingStateLoss()
        }
    }




    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (supportNotchScreen()) {
            // The app bar is looked up by name at runtime, so fragments without an "app_bar" id
            // are left unchanged.
            val appBarId =
                resources.getIdentifier("app_bar", "id", context?.packageName)
            val height = view?.findViewById<View>(appBarId)
            height?.run {
                val notchHeight = NotchScreenUtils.getNotchSize()
                // Only the top padding is replaced by the notch height; the other sides are kept.
                if (notchHeight > 0) {
                    setPadding(paddingLeft, notchHeight, paddingRight, paddingBottom)
                }
            }

        }
    }

    open fun onBackStackChanged() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context2 = context
        // A BaseActivity router takes priority; when it is set, the BaseActivity2 check below is
        // skipped.
        if (context2 is BaseActivity){
           val router2 =  context2.mRouter
            if (router2!=null){
                 this.router = router2
                 ARouter.getInstance().inject(this)
                 initVariable()
                 return
             }
        }
        if (context2 is BaseActivity2){
            val router3 =  context2.mRouter2
            if (router3!=null){
                this.router2 = router3
            }
        }
        // Injection and variable reset run on every path, so router and router2 may stay
        // uninitialized and must not be read unless the host set them.
        ARouter.getInstance().inject(this)
        initVariable()
    }

    /**
     * data loading done
     */
    open fun onLoad(): Int {
        return 0
    }

    /**
     * Show success view
     */
    open fun setSuccessView(successView: View) {
    }

    /**
     * Dispatches onHidden, or onVisible and onFragmentBackVisible when shown again
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            true -> onHidden()
            else -> {
                onVisible()
                onFragmentBackVisible()
            }

        }
    }

    override fun onDestroyView() {
        // The keyboard is closed while the view still exists, because its window token is needed.
        closeSoftInput()
        super.onDestroyView()
        // Reset after the view is destroyed, so the next onViewCreated stores the new view and
        // runs first-visible dispatch again.
        initVariable()
    }

    /**
     * Called when the fragment becomes hidden.
     */
    open fun onHidden() {
        closeSoftInput()
    }

    /**
     * Called when the fragment is shown again after being hidden.
     */
    open fun onFragmentBackVisible() {}

    /**
     * Called when the fragment becomes visible.
     */
    open fun onVisible() {}

    /**
     * this is the first visible
     * such as go from other page to this page will call this function
     */
    open fun onFragmentFirstVisible() {}

    /**
     * This method involves reusing the view
     * @param isReuse Boolean
     */
    fun reuseView(isReuse:Boolean){
        isReuseView = isReuse
    }

    open fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible){
           onVisible()
        }else {
            onHidden()
        }
    }

    /**
     * Keeps the first created view and dispatches the first visibility for the ViewPager Fragment
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (rootView == null) {
            rootView = view
            // setUserVisibleHint may run before the view exists and then returns early, so the
            // first visibility is dispatched here once the view is ready.
            if (userVisibleHint) {
                if (isFirstVisible) {
                    onFragmentFirstVisible()
                    isFirstVisible = false
                }
                onFragmentVisibleChange(true)
                isFragmentVisible = true
            }
        }
        // When reuse is on, the first view kept in rootView is passed on instead of the new one;
        // the elvis falls back to the given view if rootView is null.
        super.onViewCreated((if (isReuseView) rootView else view) ?: view, savedInstanceState)
    }


    /**
     * this method is used to replace onPause/onStop to fix the ViewPager Fragment
     * @param isVisibleToUser Boolean
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Without a view, no callbacks fire; onViewCreated replays the hint later.
        if (rootView == null) {
            return
        }
        // isFirstVisible is reset to true by initVariable, so the first-visible callback fires
        // again after the view is destroyed and recreated.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = false
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true)
            isFragmentVisible = true
            return
        }
        // Hidden is only reported after a visible state, so a fragment that was never shown gets
        // no onHidden.
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentVisibleChange(false)
        }
    }

    /**
     * Interception of click event of press back in the activity
     * It need to implement in activity, return back if not hoot yourself
     *
     * @return Boolean
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    fun snackbar(view: View?, text: String? = "", duration: Int = 0) {
        if (view == null) return
        Snackbar.make(view, text ?: "", duration).setAction("Action", null).show()
    }

    fun toast(message:Int){
        toast(resources.getString(message))
    }

    /**
     * pop out a message through the hosting BaseActivity
     * @param message String?
     */
    fun toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Null messages are dropped, and nothing is shown if the host is not a BaseActivity.
        message ?: return
        (activity as? BaseActivity)?.toast(message, duration)
    }

    companion object {
        @Volatile
        var isPressBackFakeed: Boolean = false
    }
}
