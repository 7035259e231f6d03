/*
 * Configures and starts the AppsFlyer SDK, then turns its attribution callbacks into reported
 * JSON, stored attribution fields and channel updates. init sets the debug flag, customer user id
 * and OAID on the shared AppsFlyerLib instance before calling init and start, so these values are
 * set before the SDK starts. Conversion data goes from AttributionListener to Reporter as JSON and
 * then into handleConversionData, which writes short keys and the status to AppsFlyerSp. logState
 * prints device and SDK identifiers after each success callback.
 */
package com.bravavik.android.appsflyer

import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.platform.abroad.af.AppsFlyerSp
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.cp.sdk.common.utils.SimpleJson
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.text.StringUtils
import com.bravavik.android.collections.MapUtils
import com.bravavik.android.utils.DeviceUtils as AdvertisingId
import com.bravavik.android.common.AppConfig
import com.bravavik.android.common.Logger
import com.bravavik.android.oaid.AppInfoUtils
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.core.Reporter

object AppsFlyerManager : PlatformInitializer() {

    override fun getPlatformName(): Int {
        return 105
    }



    /**
     * Reads the AppsFlyer switch from ConfigFlags.
     */
    override fun isAllowInit(): Boolean {
        return ConfigFlags.isAppsFlyerEnabled()
    }

    override fun init() {
        AppsFlyerLib.getInstance().setDebugLog(InformationCenter.isDebug())
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getCustomerUserId())
        AppsFlyerLib.getInstance().setOaidData(AppInfoUtils.getOaid(appContext))
        Logger.logInfo("上下文对象是否为空：${appContext == null}" + appContext)
        // The same AF_DEV_KEY value is passed to both init and start.
        AppsFlyerLib.getInstance().init(
            AppConfig.getValue("AF_DEV_KEY"),
            AttributionListener(),
            appContext
        )


        AppsFlyerLib.getInstance().start(appContext, AppConfig.getValue("AF_DEV_KEY"), RequestListener())


    }

    class AttributionListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(p0: MutableMap<String, Any>?) {
            p0?.let {
                val jsonUtils = SimpleJson()
                // The JSON is built from a new HashMap of the copied entries, not from the SDK's
                // own map.
                val data = HashMap(MapUtils.copyMap(it))
                val afjson = jsonUtils.fromHashMap(data)
                Logger.logInfo("onConversionDataSuccess：$afjson")
                Reporter.reportReferrer(afjson)
                // Receives the original map, after the referrer has been reported.
                handleConversionData(it)
            }
            logState("init success ")
        }

        override fun onConversionDataFail(p0: String?) {
            Logger.logInfo("onConversionDataFail：$p0")
        }

        override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
            p0?.let {
                val jsonUtils = SimpleJson()
                val data = HashMap(MapUtils.copyMap(it))
                val afjson = jsonUtils.fromHashMap(data)
                Logger.logInfo("onAppOpenAttribution：$afjson")
            }
            logState("init Attribution success ")
        }

        override fun onAttributionFailure(p0: String?) {
            Logger.logInfo("onAttributionFailure：$p0")
        }
    }

    fun getAppsFlyerUid(): String {
        // A null UID from the SDK becomes an empty string.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(appContext) ?: ""
    }

    class RequestListener : AppsFlyerRequestListener {
        override fun onSuccess() {
            Logger.logInfo("onSuccess")
            logState("start success ")
        }

        override fun onError(p0: Int, p1: String) {
            Logger.logInfo("onError,p0:" + p0 + " p1:" + p1)
        }
    }

    /**
     * Renames known attribution keys to short ones; a key that is absent or null is skipped. If
     * af_status differs from the stored status, the new one is saved and EventCenter gets old and
     * new, for example "Organic" to "Non-organic".
     */
    fun handleConversionData(conversionData: Map<String, Any?>) {
        try {
            val afInfoMap= HashMap<String, String>()
            conversionData["media_source"]?.let { afInfoMap.put("af_msc", it.toString()) }  //客户归因信息渠道
            conversionData["campaign"]?.let { afInfoMap.put("af_c", it.toString()) } //客户归因信息系列名称
            conversionData["campaign_id"]?.let { afInfoMap.put("af_cid", it.toString()) } //客户归因信息Id
            conversionData["af_adset"]?.let { afInfoMap.put("af_as", it.toString()) } //客户归因信息广告系列组
            conversionData["adset_id"]?.let { afInfoMap.put("af_asid", it.toString()) } //客户归因信息广告系列组 Id
            conversionData["af_ad"]?.let { afInfoMap.put("af_a", it.toString()) } //广告活动名称
            val store = AppsFlyerSp
            val oldStatus = store.getStatus()
            // Starts equal to the stored status, so a missing af_status leaves the two equal and
            // no update is sent.
            var newStatus = store.getStatus()
            val afStatus = conversionData["af_status"]

            afStatus?.let {
                newStatus = afStatus.toString()
                store.saveStatus(afStatus.toString())
                afInfoMap.put("af_stt", it.toString())
            }
            // Saved even when the map is empty or has no af_stt.
            store.saveData(afInfoMap)
            Logger.logInfo("oldStatus:$oldStatus newStatus:$newStatus")
            if (!StringUtils.isEqual(oldStatus,newStatus,true)){
                EventCenter.updateChannel(oldStatus,newStatus) //更新新渠道
            }
        } catch (e: Throwable) {
            // Any error is printed and swallowed, so it never reaches the SDK callback.
            e.printStackTrace()
        }
    }


    /**
     * Each line is prefixed with state, so output from the different callbacks can be told apart.
     */
    fun logState(state: String) {
        Logger.logInfo("${state}adid：${AdvertisingId.getAdvertisingId(appContext)}")
        Logger.logInfo("${state}oaid：${AppInfoUtils.getOaid(appContext)}")
        Logger.logInfo("${state}getAppsFlyerUID：${AppsFlyerLib.getInstance().getAppsFlyerUID(appContext)}")
        Logger.logInfo("${state}getAttributionId：${AppsFlyerLib.getInstance().getAttributionId(appContext)}")
        Logger.logInfo("${state}sdkVersion：${AppsFlyerLib.getInstance().sdkVersion}")
        Logger.logInfo("${state}hostName：${AppsFlyerLib.getInstance().hostName}")
        Logger.logInfo("${state}hostPrefix：${AppsFlyerLib.getInstance().hostPrefix}")
    }

}
