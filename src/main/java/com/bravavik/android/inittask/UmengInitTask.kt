/*
 * Sets up Umeng analytics in two stages, and both read the app key from manifest metadata and the
 * channel from InformationCenter.sourceQid. preInit belongs to the earlier phase, which is how
 * AllInitTask calls it. init registers a phone device type, ties SDK logging to debug mode and may
 * switch page collection to manual.
 */
package com.bravavik.android.inittask

import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.debug.DebugConfig
import com.bravavik.android.utils.MetaDataUtils
import com.bravavik.android.flags.ConfigFlags
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 友盟统计初始化。
 */
internal object UmengInitTask : PlatformInitializer() {

    override fun getPlatformName(): Int = 102

    /**
     * [ConfigFlags.isAnalyticsEnabled] 为 `false` 时不允许初始化。
     */
    override fun isAllowInit(): Boolean = ConfigFlags.isAnalyticsEnabled

    /**
     * 友盟预初始化：使用清单中的 AppKey 与来源渠道。
     */
    override fun preInit() {
        val informationCenter = InformationCenter
        UMConfigure.preInit(
            HLBaseApplication.getApplication(),
            MetaDataUtils.getString("UMENG_APP_KEY"),
            informationCenter.sourceQid
        )
    }

    override fun init() {
        val informationCenter = InformationCenter
        // The trailing null passes no push secret to UMConfigure.
        UMConfigure.init(
            HLBaseApplication.getApplication(),
            MetaDataUtils.getString("UMENG_APP_KEY"),
            informationCenter.sourceQid,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        UMConfigure.setLogEnabled(DebugConfig.isDebugMode)
        // Page collection switches to LEGACY_MANUAL only when manual page mode is set; otherwise
        // the SDK's default mode stays.
        if (informationCenter.isManualPageMode) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        }
    }
}
