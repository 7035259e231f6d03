/*
 * Runs a timed network-speed animation screen and then hands off to a result screen. On first
 * visibility it loads the title, type and id arguments. If ScanTimeChecker reports no run is due,
 * it forwards straight to the result route. Otherwise it checks the storage and phone-state
 * permissions and queues a permission dialog when they are missing. Once the permissions pass, it
 * records the run in shared preferences, shows a notification, broadcasts a widget update and
 * starts the NetSpeedView animation, with canBack blocking back navigation until the delayed
 * hand-off. Navigation goes through router2 when the host is a BaseActivity2 and through router
 * otherwise.
 */
package com.zm.module.clean.component

import android.Manifest
import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.log.TagLogger
import io.reactivex.functions.Consumer
import com.bravavik.android.rxpermissions.Permission
import com.bravavik.android.rxpermissions.RxPermissions
import com.bravavik.android.util.AppSettings
import com.bravavik.android.toolkit.NotificationHelper
import com.bravavik.android.toolkit.ScanTimeChecker
import com.zm.common.BaseActivity2
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.DialogPool
import com.zm.common.utils.DialogPoolManager
import com.zm.module.clean.R
import com.zm.module.clean.view.NetSpeedBottomView
import com.zm.module.clean.view.NetSpeedView
import component.PermissionDialog
import configs.Constants
import configs.H5
import configs.getSp

@Route(path = "/module_clean/net_speed")
class NetSpeedFragment : BaseFragment() {

    /**
     * Handler on the looper of the thread that creates the fragment; used only to delay the
     * hand-off after the animation ends.
     */
    private val handler = Handler()

    /**
     * Recomputed on every read. Math.random is in [0,1), so 0.5 gives (1.6 + 9.6) / 100 = 0.112,
     * and the upper bound of 0.128 is never reached.
     */
    private val addedPercent: Float
        get() {
            return ((3.2 * Math.random() + 9.6) / 100).toFloat() // 9.6%-12.8%
        }


    /**
     * Recomputed on every read. For example, 0.5 gives 0.4 + 1.8 = 2.2, and the result stays below
     * 2.6.
     */
    private val startNetSpeed: Float
        get() {
            return (0.8 * Math.random() + 1.8).toFloat() // 1.8-2.6
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_netspeed, container, false)
    }

    /**
     * Cleared when startSpeed begins and set back only inside the delayed hand-off. While it is
     * false, the toolbar navigation does nothing and onBackPressed returns true.
     */
    private var canBack = true
    /**
     * Read from the "id" argument, with -1 when it is absent, and passed unchanged to the result
     * screen.
     */
    private var mTaskId = -1
    /**
     * The initial 8 is overwritten in initView, which falls back to 29 when there is no "type"
     * argument.
     */
    private var type = 8
    /**
     * Built on first use and shared by the isGranted checks and the permission request.
     */
    private val rxPermission by lazy {
        RxPermissions(this).apply {
            setLogging(false)
        }
    }

    /**
     * A single dialog instance that is reused; showUserAgreementDialog dismisses it first if it is
     * already added, then resets its flags and callbacks.
     */
    private var permissionDialog: PermissionDialog = PermissionDialog.newInstance()
    /**
     * Calls success at once when both permissions are granted, or whenever the host is a
     * BaseActivity2 regardless of the grants. Otherwise it hands over to the dialog along with the
     * permissions to request. With DYNC_REVIEW_STATE set, phone state counts as granted and only
     * storage is requested. For example, with storage granted, phone state denied, the flag off
     * and a plain host, the dialog asks for both permissions.
     */
    private fun initPermissions(
            success: () -> Unit = {},
            fail: () -> Unit = {}
    ) {
        val hasStorage = rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hasPhoneState = if (Constants.DYNC_REVIEW_STATE) true else rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)
        (hasStorage && hasPhoneState).let { BoolR ->
                    if (BoolR) {
                        success()
                    } else {
                        if (activity is BaseActivity2) {
                            success()
                        } else
                            showUserAgreementDialog(
                                    hasStorage,
                                    hasPhoneState,
                                    success,
                                    fail,
                                    *if (Constants.DYNC_REVIEW_STATE) {
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    } else {
                                        // With the review flag set, this permission is left out
                                        // of the request.
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                                    }
                            )
                    }
                }
    }

    /**
     * Attaches the toolbar back handler and loads the arguments. It must run before any push that
     * reads type, mTaskId or the toolbar title, which is why onFragmentFirstVisible calls it
     * first.
     */
    private fun initView() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            if (canBack) {
                if (activity is BaseActivity2) {
                    activity?.finish()
                } else {
                    router.mLastClickTime = 0
                    router.forward("/module_clean/cleantask")
                }
            }
        }
        type = arguments?.getInt("type", 29) ?: 29
        mTaskId = arguments?.getInt("id", -1) ?: -1
        view?.findViewById<TextView>(R.id.name_toolbar)?.text = arguments?.getString("title", "网络加速") ?: "网络加速"
    }

    /**
     * Sets the dialog to show the current grant state and wires its three callbacks. Only the
     * permission callback runs the system request, so success and fail fire after the user acts on
     * the dialog. The dialog is not shown directly but queued in the "main" pool with priority 1,
     * and nothing is queued when fragmentManager is null. Any exception thrown here is logged and
     * swallowed.
     */
    private fun showUserAgreementDialog(
            hasStorage: Boolean,
            hasPhoneState: Boolean,
            success: () -> Unit = {},
            fail: () -> Unit = {},
            vararg permissions: String
    ) {
        try {
            if (permissionDialog.isAdded)
                permissionDialog.dismissAllowingStateLoss()
            permissionDialog.storageGranted = hasStorage
            permissionDialog.deviceGranted = hasPhoneState
            permissionDialog.noticeOnly = false
            // Both link callbacks hide the dialog rather than dismiss it, so it stays added and
            // onVisible can show it again after the linked page closes.
            permissionDialog.userAgreementCallback = {
                permissionDialog.dialog?.hide()
                if (activity is BaseActivity2) {
                    router2.push(
                            "/module_mine/index/secrets",
                            mapOf(
                                    "url" to H5.USER_AGREEMENT
                            )
                    )
                } else
                    router.push(
                            "/module_mine/index/secrets",
                            mapOf(
                                    "url" to H5.USER_AGREEMENT
                            )
                    )
            }

            permissionDialog.privacyPolicyCallback = {
                permissionDialog.dialog?.hide()
                if (activity is BaseActivity2) {
                    router2.push(
                            "/module_mine/index/secrets",
                            mapOf(
                                    "url" to H5.PRIVACE_POLICY
                            )
                    )
                } else
                    router.push(
                            "/module_mine/index/secrets",
                            mapOf(
                                    "url" to H5.PRIVACE_POLICY
                            )
                    )
            }

            permissionDialog.openPermissionCallback = { checkPermissionRequestEachCombined(success, fail, *permissions) }

            fragmentManager?.let {
                DialogPoolManager
                        .create("main")
                        .put(
                                DialogPool.PriorityDialog(
                                        permissionDialog,
                                        "shoesAddition",
                                        it, 1))
            }
        } catch (e: Throwable) {
            TagLogger.tag(TAG).d(e)
        }
    }

    /**
     * When a run is due, success records it and starts the animation, while fail closes the
     * activity or routes back. When no run is due, the animation is skipped and the result screen
     * receives a fixed message.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
        if (ScanTimeChecker.isNetSpeedDue()) {
            initPermissions(
                success = {
                    getSp(Kue.kue).edit().run {
                        putInt("num_net_speed", 1)
                        putLong("time_net_speed", System.currentTimeMillis())
                        apply()
                    }
                    context?.let { NotificationHelper.showNotification(it) }
                    context?.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
                    startSpeed()
                },
                fail = {
                    if (activity is BaseActivity2) {
                        activity?.finish()
                    } else {
                        router.back()
                    }
                }
            )
        } else {
            // Pops this screen, then pushes the result route with the same keys as the animated
            // path; only contentText differs, being fixed text here instead of the value the
            // animation reports.
            if (activity is BaseActivity2) {
                router2.back()
                router2.mLastClickTime = 0
                router2.push(
                    "/module_clean/clean_succ", mapOf(
                        "type" to type,
                        "title" to (view?.findViewById<TextView>(R.id.name_toolbar)?.text ?: "网络加速"),
                        "contentText" to "已加速至最佳状态!",
                        "id" to mTaskId
                    )
                )
            } else {
                router.back()
                router.mLastClickTime = 0
                router.push(
                    "/module_clean/clean_succ", mapOf(
                        "type" to type,
                        "title" to (view?.findViewById<TextView>(R.id.name_toolbar)?.text ?: "网络加速"),
                        "contentText" to "已加速至最佳状态!",
                        "id" to mTaskId
                    )
                )
            }
        }
    }

    /**
     * Shows and starts the bottom animation, then passes NetSpeedView a random start speed and
     * percent, the numbers 1000 and 2500, and two callbacks. Both callbacks hide and stop the
     * bottom view. Only the second receives cleanSize and schedules the hand-off, so canBack
     * returns to true only along that path.
     */
    private fun startSpeed() {
        canBack = false
        requireView().findViewById<NetSpeedBottomView>(R.id.bottomAnimView).run {
            visibility = View.VISIBLE
            startAnim()
        }
        requireView().findViewById<NetSpeedView>(R.id.netSpeedView).setNetSpeedData(startNetSpeed, addedPercent, 1000, 2500, {
            requireView().findViewById<NetSpeedBottomView>(R.id.bottomAnimView).run {
                visibility = View.GONE
                stopAnim()
            }
        }, { cleanSize ->
            requireView().findViewById<NetSpeedBottomView>(R.id.bottomAnimView).run {
                visibility = View.GONE
                stopAnim()
            }
            // After 1000 ms, re-enables back navigation and replaces this screen with the result
            // route, passing cleanSize as the message.
            handler.postDelayed({
                        canBack = true
                        if (activity is BaseActivity2) {
                            router2.back()
                            router2.mLastClickTime = 0
                            router2.push(
                                "/module_clean/clean_succ", mapOf(
                                    "type" to type,
                                    "title" to (view?.findViewById<TextView>(R.id.name_toolbar)?.text ?: "网络加速"),
                                    "contentText" to cleanSize,
                                    "id" to mTaskId
                                )
                            )
                        } else {
                            router.back()
                            router.mLastClickTime = 0
                            router.push(
                                "/module_clean/clean_succ", mapOf(
                                    "type" to type,
                                    "title" to (view?.findViewById<TextView>(R.id.name_toolbar)?.text ?: "网络加速"),
                                    "contentText" to cleanSize,
                                    "id" to mTaskId
                                )
                            )
                        }
                    }, 1000)
        })
    }

    /**
     * Shows the dialog again after the link callbacks hid it; nothing happens if the dialog was
     * never added.
     */
    override fun onVisible() {
        super.onVisible()
        if (permissionDialog.isAdded)
            permissionDialog.dialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the NetSpeedView animation when the view is torn down; the safe call skips it when
        // no view remains.
        view?.findViewById<NetSpeedView>(R.id.netSpeedView)?.stopSpeedAnimation()
    }

    override fun onBackPressed(): Boolean {
        // Returns true while the animation runs and false otherwise.
        return canBack.not()
    }

    /**
     * requestEachCombined emits one combined Permission, which is granted only if every requested
     * permission is granted, and then success runs. If any permission is denied but a rationale
     * can still be shown, fail runs. Otherwise the app's settings page opens and then fail runs.
     * On an error, fail is not called; the activity closes or the router goes back instead.
     */
    @SuppressLint("CheckResult")
    fun checkPermissionRequestEachCombined(
            success: () -> Unit = {},
            fail: () -> Unit = {},
            vararg permissions: String
    ) {
        rxPermission.requestEachCombined(*permissions)
                .subscribe(
                        Consumer<Permission> { permission ->
                            if (permission.granted) {
                                success()
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                fail()
                            } else {
                                // denied permanently: let the user grant it in the app settings
                                context?.let { AppSettings.openAppDetail(it, BaseApplication.app.packageName) }
                                fail()
                            }
                        },
                        Consumer<Throwable> { e ->
                            e.printStackTrace()
                            if (activity is BaseActivity2) {
                                activity?.finish()
                            } else {
                                router.back()
                            }
                        }
                )
    }

    companion object {
        /**
         * Tag used when logging exceptions caught in showUserAgreementDialog.
         */
        const val TAG = "NetSpeedFragment"
    }
}
