/*
 * Decides whether to start a run of runtime permission requests and hands it to a headless
 * ZmPermissionsFragment kept under a fixed tag. checkPermissions takes its list from BigDataCache
 * when type is 1, or else from an earlier withPermissionList call. It skips the run while less
 * than ZmPermissionsFragment.getInterval() has passed since the time stored in LauncherSP. On each
 * early exit the callback runs here; otherwise the fragment runs it when its flow ends.
 */
package com.android.sdk.oun.utils.permission

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.android.sdk.oun.PermissionEntity
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.core.BigDataCache
import com.bravavik.android.log.Logger as LogUtils

/**
 *
 * @Description:     权限申请
 * 1.先检测跟刷新时间对比，时间未超过设定间隔（2小时，debug为5分钟），不进行权限操作
 */
class ZmPermissions {

    /**
     * Used as the fragment tag, so a later call on the same FragmentManager finds the fragment
     * already added.
     */
    private val TAG = ZmPermissions::class.java.simpleName

    private var fragmentManager: FragmentManager? = null

    var permissionList: List<PermissionEntity>? = null

    constructor(fragment: Fragment) {
        // A Fragment host uses its child manager, so the helper fragment is tied to that fragment
        // rather than to the activity.
        fragmentManager = fragment.childFragmentManager
    }

    constructor(activity: FragmentActivity) {
        fragmentManager = activity.supportFragmentManager
    }

    /**
     * 执行权限检测
     */
    fun checkPermissions(
        type: Int = 2,
        callback: () -> Unit = {}
    ) {
        // Type 1 replaces any list set through withPermissionList with the cached one.
        if (type == 1) {
            val tempList = BigDataCache.permissionsList
            if (tempList == null) {
                callback()
                return
            }
            permissionList = tempList
        }
        val curTime = SystemClock.elapsedRealtime()
        // elapsedRealtime resets at reboot, so after a restart the stored time may exceed the
        // current one; a stored time ahead of the current one does not hold back the request.
        if (curTime >= LauncherSP.checkPermissionTime &&
            curTime - LauncherSP.checkPermissionTime < ZmPermissionsFragment.getInterval()) {
            // With a stored time of 1,000,000 ms and a current time of 2,000,000 ms, the 1,000,000
            // ms gap is under the 7,200,000 ms release interval, so the run is skipped.
            LogUtils.logInfo("权限申请 距离上次设置权限时间不超过2小时，不调用权限");
            callback()
            return
        }
        LogUtils.logInfo("去调用权限")
        fragmentManager?.let {
            permissionList?.let {
                // The time is stored before the run starts, so the interval counts from this point
                // whatever the user chooses.
                LauncherSP.checkPermissionTime = SystemClock.elapsedRealtime()
                lazyFragment(fragmentManager!!).get().chekPermissions(
                    type,
                    permissionList!!,
                    callback
                )
            }
        }
    }

    fun withPermissionList(permissionList: List<PermissionEntity>): ZmPermissions {
        this.permissionList = permissionList
        return this
    }

    private fun getOrCreateFragment(fragmentManager: FragmentManager): ZmPermissionsFragment {
        var fragment = findFragment(fragmentManager)
        if (fragment == null) {
            fragment = ZmPermissionsFragment()
            // commitNow attaches the fragment at once, so it is added before chekPermissions is
            // called on it.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        }
        return fragment
    }


    private fun findFragment(fragmentManager: FragmentManager): ZmPermissionsFragment? {
        return fragmentManager.findFragmentByTag(TAG) as ZmPermissionsFragment?
    }

    /**
     * Each call builds a new provider, so its cached field lasts only for that provider; the tag
     * lookup is what reuses an existing fragment.
     */
    private fun lazyFragment(fragmentManager: FragmentManager): Provider<ZmPermissionsFragment> =
        object : Provider<ZmPermissionsFragment> {
            var fragment: ZmPermissionsFragment? = null

            @Synchronized
            override fun get(): ZmPermissionsFragment {
                if (fragment == null) {
                    fragment = getOrCreateFragment(fragmentManager)
                }
                return fragment!!
            }
        }

    interface Provider<V> {
        fun get(): V
    }
}
