/*
 * Configures and starts the Bugly crash SDK from manifest metadata and InformationCenter values.
 * init builds a BuglyStrategy that limits uploads to the process whose name matches the package
 * name and sets its channel and version. It then picks the debug or release AppId by
 * DebugConfig.isDebugMode. Only release runs set a user ID.
 */
package com.bravavik.android.inittask

import android.os.Process
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.debug.DebugConfig
import com.bravavik.android.appinfo.ProcessNameResolver
import com.bravavik.android.utils.MetaDataUtils
import com.bravavik.android.flags.ConfigFlags
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta

/**
 * Bugly 初始化：调试模式使用调试 AppId 并标记开发设备，否则使用正式 AppId 并设置用户 ID。
 */
internal object BuglyInitTask : PlatformInitializer() {

    override fun getPlatformName(): Int = 101

    /**
     * [ConfigFlags.isCrashEnabled] 为 `false` 时不允许初始化。
     */
    override fun isAllowInit(): Boolean = ConfigFlags.isCrashEnabled

    override fun init() {
        val informationCenter = InformationCenter
        // Upgrade checks do not start on their own, and upgrade screens may appear on
        // BaseActivity.
        Beta.autoCheckUpgrade = false
        Beta.canShowUpgradeActs.add(BaseActivity::class.java)
        val strategy = BuglyStrategy()
        val currentPID = Process.myPid()
        val currentProcessName = ProcessNameResolver.readProcessName(currentPID)
        // 进程名可解析时仅主进程上报；无法解析时默认上报
        if (currentProcessName != null) {
            // If the application is null, the comparison is false, so this process does not
            // upload.
            strategy.isUploadProcess =
                currentProcessName == HLBaseApplication.getApplication()?.packageName
        } else {
            strategy.isUploadProcess = true
        }
        strategy.appChannel = informationCenter.sourceQid
        strategy.appVersion = informationCenter.appVersionName
        // The same debug flag is also passed to Bugly.init as its debug argument in both branches.
        if (DebugConfig.isDebugMode) {
            Bugly.init(
                HLBaseApplication.getApplication(),
                MetaDataUtils.getString("BUGLY_DEBUG_APPID"),
                DebugConfig.isDebugMode,
                strategy
            )
            Bugly.setIsDevelopmentDevice(HLBaseApplication.getApplication(), true)
        } else {
            Bugly.init(
                HLBaseApplication.getApplication(),
                MetaDataUtils.getString("BUGLY_RELEASE_APPID"),
                DebugConfig.isDebugMode,
                strategy
            )
            // The ID is prefix, underscore, then user ID: prefix "a" with userId "42" gives
            // "a_42", and a null userId leaves only the trailing underscore.
            Bugly.setUserId(
                HLBaseApplication.getApplication(),
                informationCenter.userIdPrefix + "_" + (informationCenter.userId ?: "")
            )
        }
    }
}
