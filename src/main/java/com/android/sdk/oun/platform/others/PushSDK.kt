/*
 * Sets up push channels and sends a device's push token to a configured server. init schedules a
 * Huawei token fetch only when the push flag and the Huawei device check both pass. It turns on
 * Firebase auto-init when its own flag allows. A fetched token goes to uploadCid, which builds a
 * map with fields named for the channel. postData then posts that map from a LauncherHandler
 * handler through a Retrofit service, and the outcome is only logged.
 */
package com.android.sdk.oun.platform.others

import android.content.Context
import android.content.SharedPreferences
import com.agile.frame.network.NetworkApi
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.platform.report.Report
import com.android.sdk.oun.utils.LauncherHandler
import com.android.sdk.oun.utils.push.PushPlatform
import com.android.sdk.oun.utils.push.huawei.HuaweiPushService
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.bravavik.android.config.ConfigManager
import retrofit2.Call as HttpCall
import retrofit2.Callback as HttpCallback
import retrofit2.Response as HttpResponse
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.utils.DeviceUtils
import com.bravavik.android.utils.LogUtils
import com.bravavik.android.utils.MetaDataUtils
import com.bravavik.android.utils.ResourceUtils
import retrofit2.SkipCallbackExecutor
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

object PushSDK : PlatformInitializer() {

    /**
     * This creates the "PushSP" preferences only when getPreferences is first called. Nothing in
     * this object reads or writes it.
     */
    private val PushSP by lazy {
        HLBaseApplication.application.getSharedPreferences("PushSP", Context.MODE_PRIVATE)
    }

    /**
     * Init is always allowed here. The real gating happens inside init through ConfigFlags.
     */
    override fun isAllowInit(): Boolean = true

    override fun init() {
        LogUtils.logInfo("推送开关：${ConfigFlags.allowInitPushSDK()}${DeviceUtils.isHuawei()}")
        if (ConfigFlags.allowInitPushSDK() && DeviceUtils.isHuawei()) postFetchHuaweiToken()
        LogUtils.logInfo("推送开关：allowInitFireBasePushSDK = ${ConfigFlags.allowInitFireBasePushSDK()}")
        if (ConfigFlags.allowInitFireBasePushSDK()) initFireBase()
    }

    internal fun fetchHuaweiToken() {
        // The app id is read from the AGConnect config under "client/app_id" and passed to
        // getToken with the scope "HCM".
        val appId = AGConnectServicesConfig.fromContext(HLBaseApplication.application).getString("client/app_id")
        val pushToken = try {
            HmsInstanceId.getInstance(HLBaseApplication.application).getToken(appId, "HCM")
        } catch (e: Exception) {
            LogUtils.logError(e)
            // On any exception the method returns early, so that attempt uploads nothing and does
            // not notify HuaweiPushService.
            return
        }
        // The upload is only queued here, so HuaweiPushService learns of the token before the
        // request is sent.
        uploadCid(pushToken, PushPlatform.HUAWEI)
        HuaweiPushService.onTokenReceived(pushToken)
        LogUtils.logInfo(appId)
        LogUtils.logInfo(pushToken)
    }

    fun postFetchHuaweiToken() {
        LauncherHandler.createHandler().post { fetchHuaweiToken() }
    }

    interface PushApi {
        /**
         * The response and failure callbacks run on the thread that ran the call, not on the
         * default callback executor. Because the path is encoded, its value is inserted as is, and
         * a multi-segment path keeps its slashes.
         */
        @SkipCallbackExecutor
        @POST("{path}")
        fun post(@Path("path", encoded = true) path: String, @Body body: Map<String, String>): HttpCall<String>
    }

    fun postData(data: Map<String, String>) {
        // A null domain becomes an empty string, which is passed to createService. The push path
        // is read later, inside the posted block, so it reflects the config at send time.
        val request = ConfigManager.getConfig().getPushConfig().getPushDomain() ?: ""
        val domain = request
        LogUtils.logInfo("push cid domain:$domain")
        LauncherHandler.createHandler().post {
            LogUtils.logInfo("request:$request params:$data")
            // A new PushApi service is created for each post.
            NetworkApi.getInstance()
                .createService(PushApi::class.java, request)
                .post(ResourceUtils.convertPath(ConfigManager.getConfig().getPushConfig().getPushPath()), data)
                .enqueue(object : HttpCallback<String> {
                    override fun onResponse(call: HttpCall<String>, response: HttpResponse<String>) {
                        LogUtils.logInfo("upload cid:${response.body()}")
                    }
                    override fun onFailure(call: HttpCall<String>, error: Throwable) {
                        LogUtils.logError(error)
                    }
                })
        }
    }

    fun uploadCid(pushCid: String?, channel: PushPlatform) {
        LogUtils.logInfo("uploadCID cid:$pushCid channel:$channel")
        // Every upload carries udi and app_code, the second taken from MetaDataUtils under
        // "ZM_APP_ID".
        val data = mutableMapOf("udi" to InformationCenter.getUdi())
        data["app_code"] = MetaDataUtils.getString("ZM_APP_ID")
        // A channel field is added only for a non-null, non-empty cid. For example, HUAWEI with
        // cid "abc" posts udi, app_code and huawei_cid=abc. A null or empty cid, or a channel that
        // falls to else, still posts a map with just udi and app_code.
        when (channel) {
            PushPlatform.GT -> if (pushCid?.isNotEmpty() == true) {
                data["getui_cid"] = pushCid
                LogUtils.logInfo("getui_cid:$pushCid")
            }
            PushPlatform.HUAWEI -> if (pushCid?.isNotEmpty() == true) {
                data["huawei_cid"] = pushCid
                LogUtils.logInfo("huawei_cid:$pushCid")
            }
            PushPlatform.XIAOMI -> if (pushCid?.isNotEmpty() == true) {
                data["xm_cid"] = pushCid
                LogUtils.logInfo("xm_cid:$pushCid")
            }
            PushPlatform.OPPO -> if (pushCid?.isNotEmpty() == true) {
                data["oppo_cid"] = pushCid
                LogUtils.logInfo("oppo_cid:$pushCid")
            }
            PushPlatform.VIVO -> if (pushCid?.isNotEmpty() == true) {
                data["vivo_cid"] = pushCid
                LogUtils.logInfo("vivo_cid:$pushCid")
            }
            // Only Firebase also adds timezone, country and language from Report.timeZoneInfo.
            PushPlatform.FIREBASE -> if (pushCid?.isNotEmpty() == true) {
                data["google_cid"] = pushCid
                data["timezone"] = Report.timeZoneInfo.timezone
                data["country"] = Report.timeZoneInfo.country
                data["language"] = Report.timeZoneInfo.language
                LogUtils.logInfo("firebase ---> postData:$data")
            }
            else -> {
            }
        }
        postData(data)
    }

    fun initFireBase() {
        LogUtils.logInfo("initFireBase")
        // This turns on automatic FCM token generation. No token is read or uploaded in this
        // method.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    fun getPreferences(): SharedPreferences = PushSP

    override fun getPlatformName(): Int = 103
}
