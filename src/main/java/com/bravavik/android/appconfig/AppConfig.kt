/*
 * Holds the app id, channel and key, and once the platform allows start-up it starts OunSdk with a
 * device config built from them. setAppInfo stores the three values before it calls initIfAllowed,
 * so any start that follows reads them in onInited. The config also takes the scale from
 * ConfigManager and the device key and id-access flag from InformationCenter. The SDK gets a
 * DeviceIdProvider, which checks the access flag again on every getId call.
 */
package com.bravavik.android.appconfig

import android.content.Context
import android.telephony.TelephonyManager

import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.platform.PlatformInitializer
import com.zm.common.utils.ScreenUtils
import com.bravavik.android.sdk.IdProvider
import com.bravavik.android.sdk.OunBaseConfig
import com.bravavik.android.sdk.OunSdk
import com.bravavik.android.log.Logger
import com.bravavik.android.utils.MetaDataUtils
import com.bravavik.android.util.ValueUtils

object AppConfig : PlatformInitializer() {
    val CODE_SUCCESS = 200

    val CODE_FAILED = 400

    val CODE_REDIRECT = 300

    val CODE_NOT_READY = 100

    /**
     * Stays null until setAppInfo runs, and goes to the config builder as it is.
     */
    var appKey: String? = null

    var appChannel: String? = null

    var appId: String? = null

    override fun isAllowInit(): Boolean
        = ConfigFlags.isInitEnabled()

    override fun getPlatformName(): Int
        = 3

    /** Nothing to start here: the SDK starts in onInited. */
    override fun init() {}


    override fun onInited() {
        Logger.logInfo("Device devices appId:" + InformationCenter.deviceKey)

        val deviceScaleInfo = OunBaseConfig.DeviceScaleInfo()
        // convert gives 0f for missing or non-numeric text; for example "1.5" becomes 1.5f and ""
        // becomes 0f.
        deviceScaleInfo.scaleX = ValueUtils.convert(
            ConfigManager.getConfig().getScale()
                .getScaleX()
        )
        deviceScaleInfo.scaleY = ValueUtils.convert(
            ConfigManager.getConfig().getScale()
                .getScaleY()
        )
        val application = getApplication()
        // The arguments are, in order: the app id, the manifest's DEFAULT_QID, the channel, the
        // key, the device key, the DRM device id, the algorithm flag, the id-access flag and the
        // scale. The !! throws a NullPointerException when the config or its flag is null.
        val configBuilder = OunBaseConfig.DeviceConfigBuilder(
            appId,
            MetaDataUtils.getString("DEFAULT_QID"),
            appChannel,
            appKey,
            InformationCenter.deviceKey,
            ConfigManager.getConfig()?.getDrmDeviceId(),
            ConfigManager.getConfig()?.isNewAlgorithm()!!,
            InformationCenter.isIdAccessAllowed(),
            deviceScaleInfo
        )
        OunSdk.init(application, configBuilder.build(), DeviceIdProvider())
    }


    fun setAppInfo(
        appId: String, channel: String, appKey: String
    ) {
        this.appId = appId
        this.appChannel = channel
        this.appKey = appKey
        // This runs after all three fields are set, so a start it triggers never builds its config
        // from stale values.
        initIfAllowed()
    }

    /** The config SDK's current log level. */
    fun getLogLevel(): Int = OunSdk.logLevel

    fun setLogLevel(level: Int) {
        // Any Throwable from the SDK is dropped, so callers never see a failure here.
        try {
            OunSdk.setLogLevel(level)
        } catch (e: Throwable) {
        }
    }

    /**
     * This returns false only when both permission checks pass and the SIM is absent or unknown. A
     * missing permission or any exception gives true; for example, without READ_PHONE_STATE it
     * answers true.
     */
    fun isSimReady(): Boolean {
        try {
            if (InformationCenter.canReadPhoneState()) {
                if (DeviceInfo.hasPermission("android.permission.READ_PHONE_STATE")) {
                    val telephonyManager =
                        getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val simState = telephonyManager.simState
                    return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return true
    }

    fun getDeviceScale(): Float {
        return ScreenUtils.getScale(getApplication())
    }

    /**
     * getId gives an empty string whenever InformationCenter does not allow id access.
     */
    class DeviceIdProvider : IdProvider {
        override fun getId(): String {
            return if (InformationCenter.isIdAccessAllowed()) DeviceInfo.getDeviceId2() else ""
        }
    }
}
