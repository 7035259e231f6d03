/*
 * Gives each platform a guarded lifecycle of a one-time pre-init, a one-time init and config
 * updates, each run only while isAllowInit holds, with any Throwable logged rather than rethrown.
 * The companion's start sets up the device identifiers and app info and fetches the server config.
 * From the config callback it builds the device SDK, then drives every listed platform through
 * preInitIfAllowed followed by initIfAllowed. The two flags are each platform's only state and are
 * what stop a later pass from repeating work.
 */
package com.bravavik.android.platform

import android.app.Application
import android.content.Context
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.platform.others.PushSDK
import com.android.sdk.oun.platform.report.Report
import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.activation.ActivationManager
import com.bravavik.android.appsflyer.AppsFlyerManager
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.device.DeviceRepository
import com.bravavik.android.device.SdkConfig
import com.bravavik.android.identity.TtIdProvider
import com.bravavik.android.utils.MetaDataUtils
import com.bravavik.android.utils.ResourceUtils
import com.bravavik.android.appconfig.AppConfig
import com.bravavik.android.bridge.SdkBridge
import com.bravavik.android.inittask.AllInitTask
import com.bravavik.android.inittask.PushInitTask
import com.bravavik.android.log.Logger
import java.io.IOException

/**
 * @description 平台初始化器
 */
abstract class PlatformInitializer {
    var isPreInited : Boolean = false
    /**
     * Every assignment of true fires onInited, not just the first; initIfAllowed assigns it only
     * after init returns, so onInited follows a finished init.
     */
    var isInited : Boolean = false
        set(value) {
            field = value
            if (value) {
                onInited()
            }
        }

    /**
     * 根据配置决定是否允许初始化
     */
    abstract fun isAllowInit(): Boolean

    /**
     * 预初始化，为初始化做准备
     * 只会执行一次
     */
    open fun preInit() {

    }

    /**
     * 执行初始化
     */
    @Throws(IOException::class)
    abstract fun init()

    /**
     * 平台初始化完成回调，默认置空
     */
    open fun onInited() {

    }

    /**
     * 获取平台标识
     */
    abstract fun getPlatformName(): Int

    /**
     * 执行preInit
     */
    fun preInitIfAllowed() {
        try {
            if (isAllowInit() && !isPreInited) {
                preInit()
                // The flag is set only after preInit returns, so if preInit throws it stays false
                // and the next call tries preInit again.
                isPreInited = true
            }
        } catch (th: Throwable) {
            Logger.logInfo("=======\n\npreInit Exception：${getPlatformName()}\n\n=======")
            Logger.logError(th)
        }
    }

    /**
     * 进行初始化，需要[isAllowInit]为true，并且未初始化
     */
    fun initIfAllowed() {
        try {
            Logger.logInfo("------------isAllowInit - ${isAllowInit()},------------ inited - $isInited")
            // isAllowInit is called again here and in the else branch, each time anew; an allowed
            // platform that has already started matches neither branch and logs nothing more.
            if (isAllowInit() && !isInited) {
                Logger.logInfo("${javaClass.name}platform init:${getPlatformName()}")
                init()
                // A throw from init leaves isInited false, so a later call retries; a throw from
                // onInited comes after the flag is already stored.
                isInited = true
            } else if (!isAllowInit()) {
                Logger.logInfo("not allow to init：" + getPlatformName())
            }
        } catch (th: Throwable) {
            Logger.logInfo("=======\n\ninit Exception：${getPlatformName()}\n\n=======")
            Logger.logError(th)
        }
    }

    /**
     * 更新配置，仅在[isAllowInit]为true时转给[onUpdateConfig]处理
     */
    open fun updateConfig() {
        try {
            // isInited is not checked, so onUpdateConfig can run on a platform whose init has not
            // completed.
            if (isAllowInit()) {
                onUpdateConfig()
            } else {
                Logger.logInfo("应用层限制此平台的updateConfig：" + getPlatformName())
            }
        } catch (th: Throwable) {
            Logger.logInfo("=======\n\nupdateConfig Exception：${getPlatformName()}\n\n=======")
            Logger.logError(th)
        }
    }

    /**
     * 更新配置，默认为空实现
     */
    open fun onUpdateConfig() {

    }

    /**
     * The getter gets a different JVM name because its default name, getApplication, would clash
     * with the function below; appContext and getAppContext are handled the same way.
     */
    @get:JvmName("applicationValue")
    val application: Application
        get() = HLBaseApplication.application

    fun getApplication(): Application = application

    @get:JvmName("appContextValue")
    val appContext: Context
        get() = application

    fun getAppContext(): Context = application

    companion object {
        /** The platforms started after the agreement: event reports, push, attribution, crash/analytics, GeTui, config SDK. */
        private val platforms: List<PlatformInitializer> by lazy {
            // Built on first access, which in start happens inside the config callback; list order
            // is the order of preInit and init.
            listOf(Report, PushSDK, AppsFlyerManager, AllInitTask, PushInitTask, AppConfig)
        }

        /**
         * Starts the device identifiers (DeviceInfo) with the app's info, asks the config host for the server config,
         * then the device SDK (the UDI, made here and then by the server; activation and the qid), the battery
         * modules, and each platform its config allows; one that already started is left as it is.
         */
        @JvmStatic
        fun start() {
            val application = HLBaseApplication.application
            val appId = MetaDataUtils.getString("ZM_APP_ID")
            SdkBridge.initContext(application)
            DeviceInfo.init(application, "", "")
            AppConfig.setAppInfo(appId, InformationCenter.sourceQid, "")
            // Everything below runs only when fetchConfig invokes this callback, so getConfig is
            // read after the fetch and the platforms start after the device SDK.
            ConfigManager.fetchConfig {
                DeviceRepository.init(application, SdkConfig().apply {
                    this.appId = appId
                    deviceBaseUrl = ResourceUtils.appendSlash(ConfigManager.getConfig().baseHost)
                    cloudBaseUrl = deviceBaseUrl
                }, TtIdProvider)
                ActivationManager.createUdi()
                ActivationManager.initialize()
                SdkBridge.initBh()
                // Every platform finishes preInit before any begins init; each failure is caught
                // inside its own call, so the remaining platforms still run.
                platforms.forEach { it.preInitIfAllowed() }
                platforms.forEach { it.initIfAllowed() }
            }
        }
    }
}
