/*
 * Each check fetches ConfigManager's current config and tests one named switch. Nothing is cached,
 * so a config change shows up on the next call.
 */
package com.bravavik.android.flags

import com.bravavik.android.config.ConfigManager

/** Which of the launcher SDK's platforms the server config lets start (ConfigManager's switches). */
object ConfigFlags {
    private fun on(name: String) = ConfigManager.getConfig().isSwitchOn(name)

    fun isEnabled(): Boolean = on("bh")
    fun isInitEnabled(): Boolean = on("init")
    fun isReportEnabled(): Boolean = on("report")
    fun isAppsFlyerEnabled(): Boolean = on("appsflyer")
    fun allowInitPushSDK(): Boolean = on("push")
    fun allowInitFireBasePushSDK(): Boolean = on("firebase_push")

    /**
     * These are getter-only properties, so they too are re-read on every access.
     */
    val isAnalyticsEnabled: Boolean get() = on("analytics")
    val isCrashEnabled: Boolean get() = on("crash")
    val isPushEnabled: Boolean get() = on("getui_push")
}
