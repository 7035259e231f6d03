/*
 * Base activity that stores the instance last created or resumed in shared companion properties
 * and points KueRouter's context at it. Back and key presses go first to KueRouter's current
 * fragment, and default handling runs only if that fragment declines. A back-stack listener
 * compares the stack size with the last recorded count and notifies the current fragment and its
 * current child when the stack shrinks. Activity results are republished through
 * OnActivityResultLiveData, and KueRouter's pending work runs in onResumeFragments.
 * FragmentManagerHelper.noteStateNotSaved is called after state saving and in onStop.
 */
package com.zm.common

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerHelper

import com.gyf.immersionbar.ImmersionBar
import com.zm.common.livedata.ActivityResult
import com.zm.common.livedata.OnActivityResultLiveData
import com.zm.common.router.KueRouter
import com.zm.common.utils.LogUtils
import com.zm.module_common.R

import java.lang.reflect.Field
import java.lang.reflect.Method

@SuppressLint("Registered")
open class BaseActivity : com.android.sdk.lib.common.BaseActivity(){
    /**
     * Assigned only in initImmersionBar; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var immersionBar : ImmersionBar


    /**
     * Shared by every instance and overwritten in onCreate and onResume, so it refers to whichever
     * activity last passed through either.
     */
    companion object {
        var activity : BaseActivity by Weak()
        var context : BaseActivity? by WeakRef()
    }
    /**
     * Cached together with noteStateNotSavedMethod by the first successful reflective lookup, so
     * later calls skip the search.
     */
    private lateinit var fragmentMgr: Any
    private var noteStateNotSavedMethod: Method? = null
    private val activityClassName = arrayOf("Activity", "FragmentActivity")
    private fun getDeclaredMethod(
        `object`: Any,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        // Starts at the runtime class and climbs superclasses until Object, returning the first
        // declared match, private ones included; returns null when no class in the chain declares
        // it.
        var method: Method? = null
        var c: Class<*> = `object`.javaClass
        while (c != Any::class.java) {
            try {
                method = c.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
            }
            c = c.superclass
        }
        return method
    }

    @Deprecated("change to call FragmentManagerHelper.noteStateNotSaved", ReplaceWith(""), DeprecationLevel.WARNING)
    private fun invokeFragmentManagerNoteStateNotSaved() {
        // Below API 11 this does nothing.
        if (Build.VERSION.SDK_INT < 11) {
            return
        }
        var cls: Class<*>
        try {
            // Once a method has been found, it is reused on the cached manager.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            cls = this.javaClass
            // Climbs until the simple class name is "Activity" or "FragmentActivity"; any
            // exception during the lookup or the call is swallowed by the catch below.
            do {
                cls = cls.superclass
            } while (!(activityClassName[0] == cls.simpleName || activityClassName[1] == cls.simpleName))
            var mFragmentMgrField: Field? = prepareField(cls, "mFragments")
            if (mFragmentMgrField != null) {
                // Reads the field's value from this activity instance.
                fragmentMgr = mFragmentMgrField[this]
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved")
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            } else {
                return
            }
        } catch (ex: Exception) {
        }
    }
    @Throws(NoSuchFieldException::class)
    private fun prepareField(clazz: Class<*>?, fieldName: String): Field? {
        // A null clazz throws at once. Otherwise clazz's own declared field is returned, made
        // accessible so private fields can be read; a missing field ends in NoSuchFieldException.
        var c = clazz ?: throw NoSuchFieldException()
        while (c != null) {
            var f : Field ?= null
            try {
                f = c.getDeclaredField(fieldName)
                f.isAccessible = true
                return f
            } finally {
                c = c.superclass
            }
        }
        throw NoSuchFieldException()
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    fun initImmersionBar(isDarkFont : Boolean) {
        // Transparent status bar, with the navigation bar colored toolbar_light; nothing takes
        // effect until init() applies it.
        immersionBar = ImmersionBar.with(this)
        immersionBar
            .statusBarDarkFont(isDarkFont, 0.3f)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(R.color.toolbar_light)
            .init()

    }



    fun isImmersionBarEnabled(): Boolean {
        // This always returns true and cannot be overridden, so onCreate always calls
        // initImmersionBar(false).
        return true
    }
    /**
     * 获取ActivityKueRouter
     */
    val mRouter  = KueRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersionBarEnabled()) {
            initImmersionBar(false)
        }
        // Set after super.onCreate so the shared references and the router's context point at this
        // activity before any fragment is routed.
        BaseActivity.activity = this// 获取最顶部Activity
        BaseActivity.context = this //内部获取应用Context
        mRouter.context = this
        supportFragmentManager.addOnBackStackChangedListener(object :
            FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val mgr = supportFragmentManager
                // Only a shrink notifies: going from 3 to 2 entries calls onBackStackChanged on
                // the current fragment and its child, while going from 2 to 3 only updates the
                // count.
                if (mgr.backStackEntryCount < backStackEntryCount) {
                    val f = KueRouter.currentFragment
                    f?.onBackStackChanged()
                    val cf =  KueRouter.getChildCurrentFragment(f)
                    cf?.onBackStackChanged()
                }
                backStackEntryCount = supportFragmentManager.backStackEntryCount
            }
        })
    }

    /**
     * Starts at 0, so the first push is simply recorded.
     */
    private var backStackEntryCount = 0

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result reaches observers through postValue; if several are posted before the main
        // thread runs, observers see only the last one.
        OnActivityResultLiveData.postValue(ActivityResult(requestCode, resultCode, data))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent() calls return the new one.
        setIntent(intent)
    }

    override fun onBackPressed() {
        val f = mRouter.currentFragment
        val r : Boolean ?= f?.onBackPressed()
        // Unless the current fragment handles the press (true), the activity handles it: it pops
        // one page, or closes when none is left; this includes having no current fragment.
        if (r != true) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val f = mRouter.currentFragment
        val r : Boolean ?= f?.onKeyDown(keyCode, event)
        // If the fragment returns true, the router goes back and the key is consumed; otherwise
        // default key handling runs.
        if (r==true) {
            mRouter.back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Pending router work is run only after the fragments have resumed.
        KueRouter.executeAllPending()
    }

    override fun onResume() {
        super.onResume()
        // Back in front (another activity may have taken these over and closed): point them here again.
        BaseActivity.activity = this
        BaseActivity.context = this
        mRouter.context = this
    }

    override fun onPause() {
        super.onPause()
        LogUtils.tag("1BaseActivity").i("onPause")
    }



    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Called after super so it follows the framework's own state saving, as in onStop and the
        // single-argument overload below.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.tag("1BaseActivity").i("onStop")
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.tag("1BaseActivity").i("onSaveInstanceState")
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }
}
