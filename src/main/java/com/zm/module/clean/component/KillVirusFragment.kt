/*
 * Runs a two-stage phone scan screen: a scan with a progress readout, then a kill stage, and
 * finally the clean_succ result route. When first shown it either forwards to the clean task
 * screen, jumps straight to the result, or checks storage and phone-state permissions before
 * starting. The permission flow goes from initPermissions to a queued PermissionDialog, then to
 * checkPermissionRequestEachCombined, whose success or fail lambdas drive what follows.
 * startScanVirus and startDoKill are chained: the scan's completion posts the kill after one
 * second, and the kill's completion opens the result. canBack is false from the scan start until
 * that final step.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.log.TagLogger
import com.bravavik.android.util.AppSettings
import com.bravavik.android.toolkit.ScanTimeChecker
import com.bravavik.android.toolkit.NotificationHelper
import com.bravavik.android.rxpermissions.RxPermissions
import io.reactivex.functions.Consumer
import com.zm.common.BaseActivity
import com.zm.common.BaseActivity2
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.DialogPool
import com.zm.common.utils.DialogPoolManager
import com.zm.module.clean.R
import com.zm.module.clean.view.KillVirusItemStatusView
import com.zm.module.clean.viewmodel.KillVirusViewModel
import component.PermissionDialog
import configs.Constants
import configs.H5
import configs.getSp

/**
 * Route hosts other than BaseActivity2 navigate with router; BaseActivity2 hosts use router2 or
 * finish the activity.
 */
@Route(path = "/module_clean/kill_virus")
class KillVirusFragment : BaseFragment() {
    companion object {
        const val TAG = "KillVirusFragment"
    }

    /**
     * Only startDoKill's completion posts on this handler; onDestroyView clears mHandler, not this
     * one.
     */
    private val handler = Handler()
    /**
     * Cleared when the scan starts and set again only in the kill's delayed completion; read by
     * onBackPressed and the toolbar.
     */
    private var canBack = true
    /**
     * Defaults below are replaced in initView from arguments "title", "type", "contentText" and
     * "id", and are passed on to the result route.
     */
    private var mTitleStr: String = "手机杀毒"
    private var mType = 7
    private var mContentText = "杀毒完成"
    /**
     * Indices 0 and 1 label the two scan halves, 2 the finished scan, and 3 and 4 the two kill
     * phases.
     */
    private val titleDescArray = arrayOf(
        "隐私风险扫描中…",
        "网络安全扫描中…",
        "扫描已完成",
        "优化隐私安全",
        "优化网络安全"
    )
    /**
     * Index 0 is used for the first scan half and the kill stage, and index 1 for the second scan
     * half.
     */
    private val bgResArray = arrayOf(
        R.drawable.svg_tab2_bg,
        R.drawable.bg_killvirus2_fragment
    )
    /**
     * Slice length passed with startIndex to getPrivacyItems and getNetItems.
     */
    private val cutLength = 4
    /**
     * Slice number currently shown in the item list for this scan half. It is -1 at 0, 50, 100 and
     * before the first tick, so the next in-range tick always loads a slice.
     */
    private var startIndex = -1
    private var mTaskId: Int = -1

    private val mHandler by lazy {
        Handler()
    }

    private val viewModel: KillVirusViewModel by lazy {
        ViewModelProviders.of(this@KillVirusFragment).get(KillVirusViewModel::class.java)
    }
    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this).apply { setLogging(false) }
    }
    private var permissionDialog = PermissionDialog.newInstance()

    /**
     * Calls success at once when both permissions are held. When DYNC_REVIEW_STATE is set, phone
     * state counts as granted and only storage is requested. A BaseActivity2 host also gets
     * success without any request. Otherwise the dialog path handles it, and success or fail runs
     * only after the user acts.
     */
    private fun initPermissions(success: () -> Unit = {}, fail: () -> Unit = {}) {
        val writePermissionGranted =
            rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val devicePermissionGranted =
            if (Constants.DYNC_REVIEW_STATE) true else rxPermission.isGranted(
                Manifest.permission.READ_PHONE_STATE
            )
        if (writePermissionGranted && devicePermissionGranted) {
            success.invoke()
        } else {
            if (this.activity is BaseActivity2) {
                success.invoke()
            } else {
                showUserAgreementDialog(
                    writePermissionGranted,
                    devicePermissionGranted,
                    success,
                    fail,
                    *(if (Constants.DYNC_REVIEW_STATE) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE))
                )
            }

        }
    }

    /**
     * Returns true exactly while canBack is false, i.e. during the scan and the kill.
     */
    override fun onBackPressed() = !canBack

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_killvirus, container, false)
    }

    /**
     * Must run before startScanVirus so that mType, mTitleStr, mContentText and mTaskId hold the
     * argument values when the result route is pushed.
     */
    private fun initView() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            if (canBack) {
                if (this@KillVirusFragment.activity is BaseActivity2) {
                    this.activity?.finish()
                } else {
                    router.back()
                }
            }
        }
        // A missing key falls back to the same defaults as the field initialisers.
        mTitleStr = arguments?.getString("title") ?: "手机杀毒"
        mType = arguments?.getInt("type", 7) ?: 7
        mContentText = arguments?.getString("contentText") ?: "杀毒完成"
        mTaskId = arguments?.getInt("id", -1) ?: -1

        requireView().findViewById<TextView>(R.id.name_toolbar).text = mTitleStr
    }

    /**
     * Removing mHandler callbacks drops a pending startDoKill, and cancelProgress stops further
     * progress ticks from the view model.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        viewModel.cancelProgress()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_scan)?.cancelAnimation()
    }

    /**
     * Repeats the permission check from initPermissions. A BaseActivity host lacking either
     * permission is sent to the clean task route, and this screen is never initialised.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        val writePermissionGranted =
            rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val devicePermissionGranted =
            if (Constants.DYNC_REVIEW_STATE) true else rxPermission.isGranted(
                Manifest.permission.READ_PHONE_STATE
            )

        if (this.activity is BaseActivity && (!(writePermissionGranted && devicePermissionGranted))) {
            router.mLastClickTime = 0
            router.forward("/module_clean/cleantask")
            return
        }

        // Both branches below rely on initView having read the arguments.
        initView()
        // When due, the scan time and count are written to shared preferences, and a notification
        // and widget update broadcast are sent. All of this happens after permission succeeds but
        // before the scan runs. When not due, no scan runs and the result route opens with its
        // fixed "safe" content text.
        if (ScanTimeChecker.isKillVirusDue()) {
            initPermissions(success = {
                val killVirusTime = System.currentTimeMillis()
                val spEditor = getSp(Kue.kue).edit()
                spEditor.putInt("num_kill_virus", 1)
                spEditor.putLong("time_kill_virus", killVirusTime)
                spEditor.putString("today_first_virus_date", ScanTimeChecker.getTodayDate())
                spEditor.apply()

                context?.let { NotificationHelper.showNotification(it) }
                context?.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
                startScanVirus()
            }, fail = {
                if (this.activity is BaseActivity2) {
                    // Permission was refused, so the screen closes without scanning.
                    this.activity?.finish()
                } else {
                    router.back()
                }
            })
        } else {
            if (this@KillVirusFragment.activity is BaseActivity2) {
                router2.back()
                router2.mLastClickTime = 0

                router2.push(
                    "/module_clean/clean_succ",
                    mapOf(
                        "type" to mType,
                        "title" to mTitleStr,
                        "contentText" to "手机很安全",
                        "id" to mTaskId
                    )
                )
            } else {
                router.back()
                router.mLastClickTime = 0

                router.push(
                    "/module_clean/clean_succ",
                    mapOf(
                        "type" to mType,
                        "title" to mTitleStr,
                        "contentText" to "手机很安全",
                        "id" to mTaskId
                    )
                )
            }
        }
    }

    /**
     * The agreement and privacy links hide the dialog before pushing the H5 page. Coming back here
     * shows it again, as long as the fragment is still added.
     */
    override fun onVisible() {
        super.onVisible()
        if (permissionDialog.isAdded) {
            permissionDialog.dialog?.show()
        }
    }

    /**
     * Each progress value sets the percent text. Fixed values switch the layout: 0 resets all
     * three bottom rows to plain icons, 50 moves to the second background and shows the privacy
     * count, 70 shows the virus status, and 100 shows the network count. The completion callback
     * starts the kill after 1000 ms.
     */
    private fun startScanVirus() {
        // Blocks back navigation until startDoKill finishes.
        canBack = false
        requireView().findViewById<LottieAnimationView>(R.id.lottie_scan).playAnimation()

        // 3500 and the two callbacks go to the view model. The first receives each progress value,
        // and the second runs when the scan ends.
        viewModel.startScan(3500, {
            requireView().findViewById<TextView>(R.id.tv_percent_kill).text = "$it"
            when (it) {
                0 -> {
                    requireView().findViewById<ConstraintLayout>(R.id.root_view).setBackgroundResource(
                        bgResArray[0]
                    )
                    requireView().findViewById<TextView>(R.id.tv_title_desc).text =
                        titleDescArray[0]
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_private_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_virus).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_virus_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_net_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net_status).visibility =
                        View.INVISIBLE
                }
                50 -> {
                    requireView().findViewById<ConstraintLayout>(R.id.root_view).setBackgroundResource(
                        bgResArray[1]
                    )
                    requireView().findViewById<TextView>(R.id.tv_title_desc).text =
                        titleDescArray[1]
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_private_status).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_bottom_private_status).text = "1"
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private_status).visibility =
                        View.INVISIBLE
                }
            }
            when (it) {
                70 -> {
                    requireView().findViewById<ImageView>(R.id.iv_bottom_virus).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_virus_status).visibility =
                        View.VISIBLE
                }
            }

            when (it) {
                100 -> {
                    requireView().findViewById<TextView>(R.id.tv_title_desc).text =
                        titleDescArray[2]
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_net_status).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_bottom_net_status).text = "1"
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net_status).visibility =
                        View.INVISIBLE
                }
            }
            // Each half of the scan shows a new slice of items every 10 percent
            when {
                // Example: 37 gives slice 37/10 = 3. Ticks 40–49 give 4, which fails the ≤3 check,
                // so slice 3 stays on screen.
                it in 1..49 -> {
                    if (startIndex != it / 10) {
                        startIndex = it / 10

                        if (startIndex >= 0 && startIndex <= 3) {
                            requireView().findViewById<KillVirusItemStatusView>(R.id.itemStatusView)
                                .setData(viewModel.getPrivacyItems(startIndex, cutLength))
                        }
                    }
                }
                // Example: 73 gives (73−50)/10 = 2. At 51 the reset at 50 makes slice 0 load,
                // since 0 differs from −1.
                it in 51..99 -> {
                    if (startIndex != (it - 50) / 10) {
                        startIndex = (it - 50) / 10

                        if (startIndex >= 0 && startIndex <= 3) {
                            requireView().findViewById<KillVirusItemStatusView>(R.id.itemStatusView)
                                .setData(viewModel.getNetItems(startIndex, cutLength))
                        }
                    }
                }
                else -> startIndex = -1
            }
        }, {
            // Posted on mHandler so that onDestroyView can cancel the kill stage if the view goes
            // away in the pause.
            mHandler.postDelayed({
                startDoKill()
            }, 1000)
        })
    }

    /**
     * Reuses the single permissionDialog instance. It is dismissed first if already added, then
     * its granted flags and callbacks are reset for this request. It is queued in the "main"
     * DialogPoolManager with priority 1, and only when fragmentManager is non-null. Any throwable
     * is logged and swallowed, and then neither success nor fail is called.
     */
    private fun showUserAgreementDialog(
        writePermissionGranted: Boolean,
        devicePermissionGranted: Boolean, success: () -> Unit = {}, fail: () -> Unit = {},
        vararg permissions: String
    ) {
        try {
            if (permissionDialog.isAdded) {
                permissionDialog.dismissAllowingStateLoss()
            }
            permissionDialog.storageGranted = writePermissionGranted
            permissionDialog.deviceGranted = devicePermissionGranted
            permissionDialog.noticeOnly = false
            permissionDialog.userAgreementCallback = ({
                permissionDialog.dialog?.hide()
                if (this@KillVirusFragment.activity is BaseActivity2) {
                    Constants.DYNC_REVIEW_STATE
                    router2.push(
                        "/module_mine/index/secrets",
                        mapOf("url" to H5.USER_AGREEMENT)
                    )
                } else {
                    Constants.DYNC_REVIEW_STATE
                    router.push(
                        "/module_mine/index/secrets",
                        mapOf("url" to H5.USER_AGREEMENT)
                    )
                }
            })
            permissionDialog.privacyPolicyCallback = ({
                permissionDialog.dialog?.hide()
                if (this@KillVirusFragment.activity is BaseActivity2) {
                    Constants.DYNC_REVIEW_STATE
                    router2.push(
                        "/module_mine/index/secrets",
                        mapOf("url" to H5.PRIVACE_POLICY)
                    )
                } else {
                    Constants.DYNC_REVIEW_STATE
                    router.push(
                        "/module_mine/index/secrets",
                        mapOf("url" to H5.PRIVACE_POLICY)
                    )
                }
            })
            // Requests only the permissions passed in, which initPermissions picks from
            // DYNC_REVIEW_STATE.
            permissionDialog.openPermissionCallback = ({
                checkPermissionRequestEachCombined(success, fail, *permissions)
            })
            fragmentManager?.let {
                DialogPoolManager.create("main").put(
                    DialogPool.PriorityDialog(
                        permissionDialog,
                        "shoesAddition",
                        it,
                        1
                    )
                )
            }
        } catch (e: Throwable) {
            TagLogger.tag(TAG).d(e)
        }

    }

    /**
     * requestEachCombined emits one combined result. It is granted only if every permission is
     * granted, and it shows the rationale flag if any denied permission may still be asked. In the
     * remaining case, a denial the system will no longer prompt for, the app detail settings page
     * is opened before fail runs. A stream error closes the screen the same way fail does.
     */
    @SuppressLint("CheckResult")
    fun checkPermissionRequestEachCombined(
        success: () -> Unit = {},
        fail: () -> Unit = {},
        vararg permissions: String
    ) {
        rxPermission
            .requestEachCombined(*permissions)
            .subscribe(Consumer { permission ->
                when {
                    permission.granted -> {
                        success.invoke()
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        fail.invoke()
                    }
                    else -> {
                        context?.let {
                            AppSettings.openAppDetail(it, BaseApplication.app.packageName)
                        }
                        fail.invoke()
                    }
                }
            }, Consumer { t ->
                t.printStackTrace()
                if (this@KillVirusFragment.activity is BaseActivity2) {
                    this.activity?.finish()
                } else {
                    router.back()
                }
            })
    }

    /**
     * Same pattern as startScanVirus, passing 1500. Every tick clears the item list. Tick 0
     * returns to the first background with the first kill label, 50 shows the privacy row's status
     * icon with the second label, and 90 shows the network row's status icon.
     */
    fun startDoKill() {
        viewModel.startKill(1500, {
            requireView().findViewById<TextView>(R.id.tv_percent_kill).text = "$it"
            requireView().findViewById<KillVirusItemStatusView>(R.id.itemStatusView).setData(null)
            when (it) {
                0 -> {
                    requireView().findViewById<ConstraintLayout>(R.id.root_view).setBackgroundResource(
                        bgResArray[0]
                    )
                    requireView().findViewById<TextView>(R.id.tv_title_desc).text =
                        titleDescArray[3]
                }
            }
            when (it) {
                50 -> {
                    requireView().findViewById<TextView>(R.id.tv_title_desc).text =
                        titleDescArray[4]
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_private_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_private_status).visibility =
                        View.VISIBLE
                }
            }
            when (it) {
                90 -> {
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_net_status).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_net_status).visibility =
                        View.VISIBLE
                }
            }
        }, {
            // After a 1000 ms pause, back is allowed again and the result route gets the
            // argument-supplied contentText instead of the fixed text used when no scan is due.
            handler.postDelayed({
                canBack = true
                if (this@KillVirusFragment.activity is BaseActivity2) {
                    router2.back()
                    router2.push(
                        "/module_clean/clean_succ",
                        mapOf(
                            "type" to mType,
                            "title" to mTitleStr,
                            "contentText" to mContentText,
                            "id" to mTaskId
                        )
                    )

                } else {
                    router.back()
                    router.push(
                        "/module_clean/clean_succ",
                        mapOf(
                            "type" to mType,
                            "title" to mTitleStr,
                            "contentText" to mContentText,
                            "id" to mTaskId
                        )
                    )
                }
            }, 1000)
        })
    }
}
