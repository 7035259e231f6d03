/*
 * Starts the push SDK by handing appContext to PushManager. isAllowInit reports
 * ConfigFlags.isPushEnabled, so the push flag decides whether this runs.
 */
package com.bravavik.android.inittask

import com.igexin.sdk.PushManager
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.platform.PlatformInitializer

/**
 * 推送平台初始化：以应用上下文调用 `PushManager.initialize`。
 */
internal object PushInitTask : PlatformInitializer() {

    override fun getPlatformName(): Int = 104

    /**
     * 仅当 [ConfigFlags.isPushEnabled] 为 `true` 时允许初始化。
     */
    override fun isAllowInit(): Boolean = ConfigFlags.isPushEnabled

    override fun init() {
        PushManager.getInstance().initialize(appContext)
    }
}
