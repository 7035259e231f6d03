/*
 * A base activity that makes each newly created instance the current activity, through the
 * companion properties and the router's context. It sets up a transparent status bar and passes
 * back presses, key presses and back-stack pops to the router's current fragment before falling
 * back to default handling. In onCreate it registers a back-stack listener that compares the
 * stored entry count with the new one to detect pops. Router calls run in onResumeFragments, and
 * every state save and every stop is followed by FragmentManagerHelper.noteStateNotSaved on the
 * support fragment manager.
 */
package com.zm.common

import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerHelper
import com.android.sdk.lib.common.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.bravavik.android.log.TagLogger
import com.zm.common.router.KueOutRouter

open class BaseActivity2 : BaseActivity() {
    companion object {
        /**
         * Both are assigned the newest instance in onCreate, so they point at the most recently
         * created activity.
         */
        var activity: BaseActivity2 by Weak()
        var context: BaseActivity2? by WeakRef()
    }

    val mRouter2 = KueOutRouter

    /**
     * Entry count from the previous back-stack change; starts at 0 and is kept only by the
     * listener.
     */
    private var backStackEntryCount: Int = 0
    lateinit var immersionBar: ImmersionBar
    /**
     * Not open, so it returns true for every subclass and onCreate always sets up the bar.
     */
    fun isImmersionBarEnabled() = true

    /**
     * Reading immersionBar before this has run throws, because it is lateinit and only assigned
     * here.
     */
    fun initImmersionBar(isDarkFont: Boolean) {
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(isDarkFont, 0.3f)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.white)
            .init()
    }

    override fun onBackPressed() {
        // The activity goes back (one page, or closing when none is left) when there is no
        // current fragment or it returns false; a true result consumes the press and nothing
        // happens.
        if (mRouter2.currentFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersionBarEnabled()) {
            // False asks for a light (non-dark) status bar font.
            initImmersionBar(false)
        }
        TagLogger.tag("Top2").i("TopActivity:" + javaClass.simpleName)
        activity = this
        context = this
        mRouter2.context = this
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                //如果当前添加的Fragment个数小于之前的Fragment个数，则为回退操作
                if (supportFragmentManager.backStackEntryCount < backStackEntryCount) {
                    val fragment = KueOutRouter.currentFragment
                    fragment?.onBackStackChanged()
                }
                // Updated after the check, so the next change is compared against this value.
                backStackEntryCount = supportFragmentManager.backStackEntryCount
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A true result consumes the key; false or no current fragment falls through to the
        // default handling.
        if (mRouter2.currentFragment?.onKeyDown(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs on every resume of fragments, not just the first one.
        mRouter2.executeAllPending()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super, so it follows the framework's own state save.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager);
    }

    public override fun onStop() {
        super.onStop()
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager);
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager);
    }

}
