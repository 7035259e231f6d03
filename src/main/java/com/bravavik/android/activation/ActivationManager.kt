/*
 * Runs device activation, UDI creation and qid syncing by sending ApiClient requests and passing
 * the results to EventCenter. Shared state is read from InformationCenter (UDI, activation flag,
 * sourceQid) and from UdiCache and LauncherSP, and most entry points skip their request when that
 * state says the work is already done. initialize dispatches activation, then the qid refresh,
 * then the service task. Both activation paths get their start-from value through
 * resolveStartFrom. The callbacks compare a UDI or qid captured before the request with the value
 * read when the result arrives.
 */
package com.bravavik.android.activation

import android.app.Application
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.data.CCData
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.api.ApiClient
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.devicecache.UdiCache
import com.bravavik.android.appconfig.AppConfig
import com.bravavik.android.log.Logger
import com.bravavik.android.provider.ServiceProvider
import com.bravavik.android.utils.AppInfoUtils

/**
 * 设备激活、UDI 创建与 qid 同步
 */
class ActivationManager {

    companion object {

        /**
         * Activation is dispatched before the qid refresh, and the service task is triggered last.
         */
        fun initialize() {
            activation()
            updateQid()
            triggerServiceTask()
        }

        fun createUdi(){
            Logger.logInfo("createUDI：" + InformationCenter.getUdi())
            // Once UdiCache reports success, no request is sent and onUdiCreated is not reached
            // again.
            if (UdiCache.isUdiSuccess(getApplication())) {
                return
            }
            ApiClient.requestCreateUdi {
                onUdiCreated()
            }
        }

        fun triggerServiceTask() {
            try {
                // Any Throwable is logged and swallowed, so a failing service cannot escape from
                // initialize after the other two steps.
                ServiceProvider.getService()?.execute()
            } catch (e: Throwable) {
                Logger.logError(e)
            }
        }

        fun syncDevice() {
            Logger.logInfo("syncDevice")
            // The qid is captured before the request so that the callback can report the old and
            // new pair.
            val localeQid = InformationCenter.sourceQid
            ApiClient.requestSyncDevice { isSuccess, data ->
                if (isSuccess) {
                    val remoteQid = data["qid"] as String?
                    if (!remoteQid.isNullOrEmpty()){
                        //更新上报qid
                        EventCenter.updateChannel(localeQid,remoteQid)
                    }
                }
            }
        }

        fun activationOnce() {
            Logger.logInfo("activationOnce")
            if (!InformationCenter.isActivated()){
                // These are the same parameters that activation builds; the start-from value is
                // resolved only when the request asks for it.
                ApiClient.requestActivationOnce(object :ApiClient.ActivationParams{
                    override fun getFirstTime(): Long {
                        return CCData.shared().getFirstTime()
                    }
                    override fun getStartFrom(): Int {
                        val mStartFrom = resolveStartFrom()
                        Logger.logInfo("start form：$mStartFrom")
                        return mStartFrom
                    }
                    override fun getUdi(): String {
                        return InformationCenter.getUdi()
                    }
                })
            }
        }

        /**
         * 激活（未激活时）
         */
        fun activation() {
            Logger.logInfo("activation，udi:${InformationCenter.getUdi()}" +
                    " is:${InformationCenter.isActivated()}")
            if (!InformationCenter.isActivated()){
                Logger.logDebug("call activation")
                ApiClient.requestActivation(object :ApiClient.ActivationParams{
                    override fun getFirstTime(): Long {
                        val firstTime = CCData.shared().getFirstTime()
                        Logger.logInfo("getFirstTime：${firstTime}")
                        return firstTime
                    }
                    override fun getStartFrom(): Int {
                        val mStartFrom = resolveStartFrom()
                        Logger.logInfo("start form：$mStartFrom")
                        return mStartFrom
                    }
                    override fun getUdi(): String {
                        return InformationCenter.getUdi()
                    }
                })
            }
        }

        /*
        获取start来源
         */
        fun resolveStartFrom(): Int {
            val service = ServiceProvider.getService()
            // If the service returns the same value as getInitialStartFrom(), the first-install
            // value is used instead. Any other service value is returned, read by a second call. A
            // missing service or a thrown error also falls back to the first-install value.
            var startInstallWifiStamps: Int = 0
            if (service != null) {
                try {
                    startInstallWifiStamps = service.getStartFrom()
                    if (startInstallWifiStamps == InformationCenter.getInitialStartFrom()) {
                        startInstallWifiStamps = InformationCenter.getFirstInstallStartFrom()
                    } else {
                        startInstallWifiStamps = service.getStartFrom()
                    }
                } catch (throwable: Throwable) {
                    startInstallWifiStamps = InformationCenter.getFirstInstallStartFrom()
                }
            } else {
                startInstallWifiStamps = InformationCenter.getFirstInstallStartFrom()
            }
            return startInstallWifiStamps
        }

        fun getApplication(): Application {
            return HLBaseApplication.getInstance()
        }

        fun checkInitRemain() {
            Logger.logInfo("initReMain")
            // 需至少有一个设备标识
            if (DeviceInfo.getAndroidId().isNotEmpty() || AppInfoUtils.getBindInfo(getApplication()).isNotEmpty() ||
                    DeviceInfo.getDeviceId2().isNotEmpty()) {
                if (LauncherSP.isRemainTimeStale() && !InformationCenter.isAuthMode()) {
                    // The timestamp is stored before the request, so another call is throttled
                    // until the time is stale again, whatever the request's outcome.
                    LauncherSP.updateLastRemainTime()
                    ApiClient.initRemain()
                }
            }
        }

        /**
         * 刷新qid
         */
        fun updateQid() {
            Logger.logInfo("updateQid：${InformationCenter.isQidChanged()}")
            // The log prints isQidChanged, but the request is gated by shouldUpdateQid.
            if (InformationCenter.shouldUpdateQid()) {
                // A var is used so that the callback can tell whether a different UDI appeared
                // while the request was pending.
                var curUdi = InformationCenter.getUdi()
                val oldChannel = InformationCenter.sourceQid
                ApiClient.requestUpdateQid { isSuccess, data ->
                    val qid = data["qid"] as String?
                    Logger.logInfo("qid:$qid")
                    // A null or empty qid ends the callback before the UDI check and the channel
                    // update, even on success.
                    if (qid.isNullOrEmpty()){
                        return@requestUpdateQid
                    }
                    val afterUdi = InformationCenter.getUdi()
                    // If the UDI changed in the meantime, listeners are told about the new UDI
                    // before any channel update.
                    if (afterUdi != curUdi){
                        Logger.logInfo("updateQid，udi not as same，currentUDI:${afterUdi} oldUDI:${curUdi}")
                        EventCenter.udiCreated(afterUdi)
                        curUdi = InformationCenter.getUdi()
                    }
                    if (isSuccess){
                        try {
                            // The sourceQid captured before the request is paired with the current
                            // one. Errors are only printed, so the callback never throws from
                            // here.
                            EventCenter.updateChannel(oldChannel,InformationCenter.sourceQid)
                        }catch (throwable:Throwable){
                            throwable.printStackTrace()
                        }
                    }
                }
            }
        }

        private fun onUdiCreated() {
            Logger.logInfo("createUDI succ：${InformationCenter.getUdi()}")
            //初始化log等级
            AppConfig.setLogLevel(AppConfig.getLogLevel())
            val currentUdi = InformationCenter.getUdi()
            EventCenter.udiCreated(currentUdi)
        }
    }
}
