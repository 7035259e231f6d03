/*
 * Serves bottom-navigation requests routed at /main/service. It finds the MainFragment among the
 * fragments of the current BaseActivity.context and delegates to it. Both lookups return null when
 * there is no context or no MainFragment. init and setShelfRedPoint do nothing.
 */
package com.ys.peaswalk.component

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity

import service.OnBottomNavigationSelected

@Route(path = "/main/service")
class MainService : OnBottomNavigationSelected {
    override fun getBottomNavigationFragment(path: String): Fragment? {
        var frag: Fragment? = null
        val context: FragmentActivity? = BaseActivity.context
        if (context != null) {
            context.getSupportFragmentManager().let {
                // Only the first MainFragment in the manager's direct fragments is used. The loop
                // breaks right after delegating.
                for (fragment in it.getFragments()) {
                    if (fragment is MainFragment) {
                        frag = fragment.getBottomNavigationFragment(path)
                        break
                    }
                }
            }
        }
        return frag
    }

    override fun switchFragment(path: String): Fragment? {
        var frag: Fragment? = null
        val context: FragmentActivity? = BaseActivity.context
        if (context != null) {
            context.getSupportFragmentManager().let {
                for (fragment in it.getFragments()) {
                    if (fragment is MainFragment) {
                        // The result is whatever MainFragment.switchFragment returns, so null can
                        // also come from that call.
                        frag = fragment.switchFragment(path)
                        break
                    }
                }
            }
        }
        return frag
    }

    override fun init(context: Context?) {
    }

    override fun setShelfRedPoint(visible: Boolean) {
    }
}
