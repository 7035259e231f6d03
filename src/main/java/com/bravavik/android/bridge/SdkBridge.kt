/*
 * Acts as one shared entry point that forwards setup calls and status queries to other components
 * and keeps a few values for later reads. The config, push channel, notification and listener live
 * in this object and are filled by their setters. Their getters return the last stored value, or
 * the default or null if nothing was set. Every detection query first checks
 * DetectionConfig.instance.isInited() and answers false when it is not ready. Because of this,
 * callers can query before detection is set up without reaching DetectionEntry.
 */
package com.bravavik.android.bridge

import android.app.Activity
import android.app.Notification
import android.content.Context
import com.android.sdk.oun.infomation.InformationCenter
import com.geek.detection.DetectionEntry
import com.bravavik.android.app.ContextHolder
import com.bravavik.android.core.SdkManager.Config as SdkConfig
import com.bravavik.android.detection.DetectionConfig
import com.bravavik.android.deviceinfo.DeviceInfo
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.module.ModuleManager
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.pushchannel.PushChannel
import com.bravavik.android.push.PushListener
import com.bravavik.android.appconfig.AppConfig
import com.bravavik.android.appinfo.BuildNumberChecker
import com.bravavik.android.utils.SdkUtils

/**
 * SDK 桥接工具
 */
object SdkBridge {

    // 配置
    private var config = SdkConfig()

    // 推送通道
    private var pushChannel: PushChannel? = null

    // Notification
    private var notification: Notification? = null

    // 推送监听
    private var listener: PushListener? = null

    /**
     * 初始化 BH
     */
    fun initBh() {
        // The flags are logged before the check, so the log shows their values even when module
        // start-up is skipped.
        SdkUtils.let {
            it.logInfo("initBH out:${ConfigFlags.isEnabled()}${InformationCenter.isAlertEnabled()}${InformationCenter.isDebugEnabled()}")
            if (ConfigFlags.isEnabled()) {
                // initialize() runs before start(), and both run only when ConfigFlags.isEnabled()
                // is true.
                ModuleManager.Initializer.let { initializer ->
                    initializer.initialize()
                    initializer.start()
                }
            }
        }
    }

    /**
     * 初始化上下文
     */
    fun initContext(context: Context) {
        ContextHolder.instance.attach(context)
    }

    fun initActivity(activity: Activity) {
        DeviceInfo.attach(activity)
    }

    /**
     * 是否支持检测
     */
    fun isDetectionEnabled(): Boolean {
        // Returns false until detection config is inited, so DetectionEntry is never asked before
        // then.
        return if (DetectionConfig.instance.isInited()) {
            DetectionEntry.isEnabled()
        } else {
            false
        }
    }

    fun shouldRunDetection(): Boolean {
        // Detection runs only when config is inited, collection is not allowed and the filter
        // value is not filtered. && stops at the first false, so the later checks are skipped once
        // config is not inited.
        return if (DetectionConfig.instance.isInited() && !isCollectionAllowed() && !SdkUtils.isFiltered(
                DetectionConfig.instance.getFilterValue()
            )
        ) {
            DetectionEntry.shouldRun()
        } else {
            false
        }
    }

    fun getDetectionScore(): Float {
        return DetectionConfig.instance.let {
            // Returns the alert score only when inited and alerting is on. In every other case,
            // including before init, it reads the plain score.
            if (it.isInited() && DetectionEntry.isAlertEnabled()) {
                it.getAlertScore()
            } else {
                it.getScore()
            }
        }
    }

    /**
     * 是否允许采集
     */
    fun isCollectionAllowed(): Boolean {
        return InformationCenter.isCollectionAllowed()
    }

    fun startModules() {
        PlatformInitializer.start()
    }

    /**
     * 设置配置
     */
    fun setConfig(config: SdkConfig, pushChannel: PushChannel) {
        // Both fields are assigned before the check below, so a null urlConfig still leaves the
        // new values stored when the call throws.
        this.pushChannel = pushChannel
        this.config = config
        // Throws Throwable rather than an Exception, so a catch (e: Exception) around this call
        // will not catch it.
        config.urlConfig ?: throw Throwable("urlConfig must not be null!!!")
    }

    fun isSensorAvailable(): Boolean {
        return if (DetectionConfig.instance.isInited()) DetectionEntry.isSensorAvailable() else false
    }

    /**
     * 是否为安全模式
     */
    fun isSafeModeEnabled(): Boolean {
        return if (DetectionConfig.instance.isInited()) DetectionEntry.isSafeModeEnabled() else false
    }

    /**
     * 是否告警
     */
    fun isAlertEnabled(): Boolean {
        // If InformationCenter reports alerts on, the result is true without consulting detection.
        // Otherwise it falls back to DetectionEntry, or false when not inited.
        return InformationCenter.isAlertEnabled() || (if (DetectionConfig.instance.isInited()) DetectionEntry.isAlertEnabled() else false)
    }

    /**
     * 是否开启 DEBUG
     */
    fun isDebugEnabled(): Boolean {
        return InformationCenter.isDebugEnabled()
    }

    /**
     * 应用配置是否可用
     */
    fun isAppConfigReady(): Boolean {
        return AppConfig.isInited
    }

    /**
     * 是否允许运行
     */
    fun isBuildAllowed(): Boolean {
        return BuildNumberChecker.isValidBuildNumber(InformationCenter.sourceQid)
    }

    /**
     * SDK 的时间戳
     */
    fun getSdkTimestamp(): Long {
        return InformationCenter.getInstallTimestamp()
    }

    /**
     * 设置服务模式
     *
     * @param level 级别
     */
    fun setServiceMode(level: Int) {
        AppConfig.setLogLevel(level)
    }

    /**
     * 显示弹窗
     */
    fun showDialog(activity: Activity, lodDuration: Int, title: String?, jsonText: String?) {
        DeviceInfo.requestBatteryOptimization(activity, lodDuration, title, jsonText)
    }

    /**
     * Returns a default SdkConfig() until setConfig has been called.
     */
    fun getConfig(): SdkConfig {
        return config
    }

    /**
     * 是否同意隐私
     */
    fun isPrivacyAgreed(): Boolean {
        return InformationCenter.isPrivacyAgreed()
    }

    /**
     * Stays null until setConfig stores a channel.
     */
    fun getPushChannel(): PushChannel? {
        return pushChannel
    }

    /**
     * 是否处于后台运行状态
     */
    fun isBackgroundRunning(): Boolean {
        return InformationCenter.isBackgroundRunning()
    }

    fun setListener(listener: PushListener) {
        this.listener = listener
    }

    /**
     * Stays null until setListener has been called.
     */
    fun getListener(): PushListener? {
        return listener
    }

    /**
     * Replaces any earlier notification, and passing null clears it.
     */
    fun setNotification(notification: Notification?, id: Int) {
        this.notification = notification
    }

    fun getNotification(): Notification? {
        return notification
    }

}
