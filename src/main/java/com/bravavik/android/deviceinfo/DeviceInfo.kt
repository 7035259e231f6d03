/*
 * This platform initializer switches BHPro on or off to follow InformationCenter and runs the
 * prompt that asks to ignore battery optimization. updateConfig passes on only changes, using
 * cachedState. requestBatteryOptimization waits out an interval stored in LauncherSP, checks the
 * current state, shows the explanation dialog and starts the system request. attach registers an
 * ON_RESUME observer, so handleResume closes the dialog and tracks "agr" or "ref" once the user
 * returns. Every state read is also tracked as "boau"/"cs".
 */
package com.bravavik.android.deviceinfo

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import com.magic.kd.BHPro
import com.magic.others.BatteryUtils
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.settings.SdkSettings
import com.bravavik.android.log.Logger
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.track.EventTracker
import com.bravavik.android.report.ReportManager
import com.bravavik.android.dialog.DialogHelper as PermissionDialog

/**
 * 设备信息平台初始化器。
 * 1. 通过 updateConfig 与 InformationCenter 同步，决定 KlPro 是否可用；
 * 2. 通过 requestBatteryOptimization/handleResume 管控忽略电池优化流程；
 * 3. 调用 BatteryUtils 读取设备电池优化状态，并埋点记录。
 */
object DeviceInfo : PlatformInitializer() {
    @JvmField
    var cachedState = -1

    override fun getPlatformName(): Int {
        return 8
    }

    override fun isAllowInit(): Boolean {
        return ConfigFlags.isEnabled()
    }

    override fun updateConfig() {
        // Calls made before init are ignored, so BHPro is never toggled before BHPro.init has run.
        if (!isInited) return
        val canBH = if (InformationCenter.canUseBHPro()) 1 else 0
        Logger.logInfo("KlPro updateConfig canBH:${canBH != 0}")
        // For example, with cached -1 and canBH 1, it enables BHPro, reports and stores 1. A later
        // call that still gets 1 does nothing.
        if (canBH != cachedState) {
            BHPro.setEnable(canBH != 0)
            ReportManager.reportBHProStatus(canBH != 0)
            cachedState = canBH
        }
    }

    override fun init() {
        Logger.logInfo("KlPro init canBHPro:${InformationCenter.canUseBHPro()}")
        BHPro.init(getAppContext())
        ReportManager.reportInit()
    }

    override fun onInited() {
        // The parent's onInited runs first, and the state report follows it.
        super.onInited()
        reportInitState()
    }

    /**
     * 上报初始化时的电池优化状态（与 getBatteryOptimizationState 同一埋点）。
     */
    private fun reportInitState() {
        EventTracker.track("boau", "cs", batteryOptimizationStatus())
    }

    /**
     * 读取设备是否已忽略电池优化，并上报现状。
     */
    fun getBatteryOptimizationState(context: Context): Int {
        // A value of 1 is treated as already ignoring, as the checks in requestBatteryOptimization
        // and handleResume show.
        val state = BatteryUtils.isIgnoringBatteryOptimizations(context)
        EventTracker.track("boau", "cs", state.toString())
        return state
    }

    /**
     * 弹窗提示并触发系统电池优化授权流程。
     */
    fun requestBatteryOptimization(activity: Activity, requestCode: Int, title: String?, message: String?) {
        if (!isAllowInit()) return
        val now = SystemClock.elapsedRealtime()
        // The interval is 300,000 ms when collection is allowed and 7,200,000 ms otherwise. For
        // example, a last check at 1,000,000 and now 1,200,000 give 200,000, which is below
        // 300,000, so the call returns early.
        val interval = if (SdkSettings.isCollectionAllowed()) 5 * 60 * 1000L else 2 * 60 * 60 * 1000L
        // A stored time ahead of the current one (after a reboot) does not hold back the prompt.
        if (now >= LauncherSP.checkBatteryTime && now - LauncherSP.checkBatteryTime < interval) {
            Logger.logInfo("电量优化距离上次设置权限时间不超过2小时，不调用")
            return
        }
        // The time is saved before the state check, so a call that finds the device already
        // ignoring also starts a new wait.
        LauncherSP.checkBatteryTime = SystemClock.elapsedRealtime()
        if (getBatteryOptimizationState(activity) == 1) {
            return
        }
        // The dialog is shown before its texts are set. A null title or message view is skipped,
        // and the text for it is not set.
        PermissionDialog.show(activity)
        if (title == null) {
            PermissionDialog.getTitleView()?.text = "设备权限使用说明"
        } else {
            PermissionDialog.getTitleView()?.text = title
        }
        if (message == null) {
            PermissionDialog.getMessageView()?.text = "为了提升步数计数的及时和准确定，提升用户体验，需要您授权。"
        } else {
            PermissionDialog.getMessageView()?.text = message
        }
        EventTracker.track("boau", "ca")
        // The system result goes to the activity with requestCode. The agree/refuse tracking
        // happens in handleResume when the activity resumes.
        BatteryUtils.ignoringBatteryOptimizationsForResult(activity, requestCode)
    }

    /**
     * 读取当前电池优化状态，出错时返回 "-1"。
     */
    fun batteryOptimizationStatus(): String {
        return try {
            // Any Throwable gives "-1", so the init report never fails.
            BatteryUtils.isIgnoringBatteryOptimizations(HLBaseApplication.onCoreInit()).toString()
        } catch (_: Throwable) {
            "-1"
        }
    }

    /**
     * 关闭说明弹窗，重新读取电池优化状态并上报结果。
     */
    fun handleResume(activity: Activity) {
        if (!isAllowInit()) return
        // The explanation dialog is closed first, whatever the new state turns out to be.
        PermissionDialog.getDialog()?.dismiss()
        if (getBatteryOptimizationState(activity) == 1) {
            EventTracker.track("boau", "agr")
        } else {
            EventTracker.track("boau", "ref")
        }
    }

    /**
     * 绑定宿主 Activity：它每次回到前台都经 handleResume 关闭说明弹窗并上报授权结果。
     */
    fun attach(activity: Activity) {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) handleResume(activity)
        })
    }
}
