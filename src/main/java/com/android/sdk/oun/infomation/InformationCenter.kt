/*
 * Answers the launcher SDK's questions about this install. Each answer is read fresh on every call
 * from LauncherSP, the device SDK (DeviceInfo, DeviceStore), the server config, manifest meta-data
 * or build constants, and nothing is stored here. Until DeviceStore.appContext is set, getUdi and
 * deviceKey give empty strings, so userId is null and shouldUpdateQid is false. isAuthMode is true
 * exactly when isPrivacyAgreed is false. A firstRunTimeLong of 0 makes isInstalled true and
 * getInstallTimestamp 0. isQidChanged compares the live qid with LauncherSP.reportedQid, which
 * ApiClient sets after a successful qid request.
 */
package com.android.sdk.oun.infomation

import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.device.DeviceInfo

/** What the launcher SDK knows of this install. */
object InformationCenter {

    /** The install channel is built into this app, so it counts as written from the first start. */
    fun isChannelWritten(): Boolean = true

    /** The device's unique id, once the device has one; empty before. */
    fun getUdi(): String =
        if (com.bravavik.android.devicestore.DeviceStore.appContext == null) "" else DeviceInfo.getUdi() ?: ""

    /** Whether this start is the app's first since it was installed. */
    fun isInstalled(): Boolean = LauncherSP.firstRunTimeLong == 0L

    /** The install channel (qid) of the device SDK. */
    val sourceQid: String
        get() = DeviceInfo.getQid() ?: ""

    /**
     * VERSION_NAME of the com.ys.peaswalk build, fixed at build time; ApiClient sends it as
     * "version" on every device request.
     */
    val appVersionName: String
        get() = com.ys.peaswalk.BuildConfig.VERSION_NAME

    /** Crash reports name the user as "<prefix>_<id>". */
    val userIdPrefix: String
        get() = com.ys.peaswalk.BuildConfig.APPLICATION_ID

    /** The id reports name this install's user by: its udi, null before the device has one. */
    val userId: String?
        get() = getUdi().ifEmpty { null }

    /** Umeng counts pages by hand only where the app says so in its manifest (UMENG_MANUAL_PAGE = 1). */
    val isManualPageMode: Boolean
        get() = com.bravavik.android.utils.MetaDataUtils.getString("UMENG_MANUAL_PAGE") == "1"

    /** Push channels all start at the same priority. */
    fun defaultChannelPriority(): Int = 0

    /** Devices the server config marks as special (switch "special_device" set to 1). */
    fun isSpecialDevice(): Boolean = 
        com.bravavik.android.config.ConfigManager.getConfig().json.optJSONObject("switches")?.optInt("special_device") == 1

    /** Whether report events carry the extra fields (AppsFlyer data, region). */
    fun isReportEnabled(): Boolean = com.bravavik.android.flags.ConfigFlags.isReportEnabled()

    /** Whether the server has accepted this device's activation (ApiClient.requestActivation). */
    fun isActivated(): Boolean = LauncherSP.isActivated

    /** The start-from value that means "not told": the app's service gave no start source. */
    fun getInitialStartFrom(): Int = 0

    /** The start-from value of a start counted as the one after install, used when no other source is known. */
    fun getFirstInstallStartFrom(): Int = 1

    /** Until the user has agreed to the privacy policy the SDK only asks for authorisation and sends no device reports. */
    fun isAuthMode(): Boolean = !LauncherSP.isAgreementUserDialog

    /** Whether the channel qid differs from the one last sent to the server. */
    fun isQidChanged(): Boolean = sourceQid != LauncherSP.reportedQid

    /** The qid is sent again once the device has a udi and its qid changed since it was last sent. */
    fun shouldUpdateQid(): Boolean = getUdi().isNotEmpty() && isQidChanged()

    /** Debug builds log the SDKs' traffic. */
    fun isDebug(): Boolean = com.bravavik.android.debug.DebugConfig.isDebugMode

    /**
     * Gives the same answer as isDebug.
     */
    fun isDebugEnabled(): Boolean = isDebug()

    /** The device SDK's app id; empty before the device SDK has started. */
    val deviceKey: String
        get() = if (com.bravavik.android.devicestore.DeviceStore.appContext == null) "" else DeviceInfo.getAppId()

    /** Device ids may be read once the privacy controller allows it. */
    fun isIdAccessAllowed(): Boolean = DeviceInfo.canAccessPrivacy()

    /**
     * Gives the same answer as isIdAccessAllowed, so it follows the privacy controller and checks
     * no runtime permission.
     */
    fun canReadPhoneState(): Boolean = DeviceInfo.canAccessPrivacy()

    /** Whether the user agreed to the agreement. */
    fun isPrivacyAgreed(): Boolean = LauncherSP.isAgreementUserDialog

    /** When the app first ran (ms); 0 before. */
    fun getInstallTimestamp(): Long = LauncherSP.firstRunTimeLong

    /**
     * True whenever the running application is not in the foreground; it throws if read before
     * HLBaseApplication.onCreate has set the application.
     */
    fun isBackgroundRunning(): Boolean =
        !com.bravavik.android.utils.AppStateUtils.isAppForeground(com.android.sdk.oun.component.HLBaseApplication.application)

    /** Server config switches: alerts, data collection, and the battery SDK (BHPro). */
    fun isAlertEnabled(): Boolean = com.bravavik.android.config.ConfigManager.getConfig().isSwitchOn("alert")

    /**
     * True only when the current config's "collection" switch is on.
     */
    fun isCollectionAllowed(): Boolean = com.bravavik.android.config.ConfigManager.getConfig().isSwitchOn("collection")

    /**
     * Reads the "bhpro" switch from the current config on every call.
     */
    fun canUseBHPro(): Boolean = com.bravavik.android.config.ConfigManager.getConfig().isSwitchOn("bhpro")
}
