/*
 * Report is a platform initializer that, when ConfigFlags allows reporting, sets up EventReporter
 * with server settings and a callback that supplies the user id, the allow flag and extra
 * parameters. After setup it first applies the blacklist cached in LauncherSP. It then posts a
 * task that fetches a fresh blacklist from the configured base host, at most once every two hours.
 * A fetched list is parsed, saved together with its request time, and passed to EventReporter
 * through ConfigParser. The saved time is written only after a successful parse, so a failed fetch
 * is retried on the next run.
 */
package com.android.sdk.oun.platform.report

import android.annotation.SuppressLint
import android.text.TextUtils
import com.agile.frame.network.NetworkApi
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.platform.abroad.af.AppsFlyerSp
import com.android.sdk.oun.utils.LauncherHandler
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.identity.TtIdProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.stats.BlackListParser
import com.bravavik.android.flags.ConfigFlags
import com.bravavik.android.tracking.ConfigParser
import com.bravavik.android.tracking.EventCallback
import com.bravavik.android.tracking.EventReporter
import com.bravavik.android.reportapi.InitConfig
import com.bravavik.android.util.DeviceInfo
import com.bravavik.android.log.Logger
import com.bravavik.android.util.ServerConfig
import com.bravavik.android.utils.ResourceUtils
import retrofit2.SkipCallbackExecutor
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 打点管理
 */
object Report : PlatformInitializer() {

    //请求黑名单上报（2小时一次）
    const val REPORT_INTERVAL_MS = 2 * 3600 * 1000L
    /**
     * Lazy, so the region info is read once, on the first getExtraParams call, when the app
     * context is already set.
     */
    val timeZoneInfo: DeviceInfo.RegionInfo by lazy {
        DeviceInfo.getRegionInfo(getAppContext())
    }

    /**
     * 请求上报打点黑名单
     */
    @JvmStatic
    private fun requestBlackListTask() {
        requestBlackList()

    }

    //更新黑名单,开启或关闭各个打点
    private fun updateBlackList(blackList: String) {
        val qp = ConfigParser()

        Logger.logInfo("update blackList:$blackList")
        // The raw list text goes through ConfigParser, and the parsed result, not the string, is
        // what EventReporter receives.
        qp.parseConfig(blackList)
        EventReporter.sendConfig(qp)
    }

    //请求黑名单
    @SuppressLint("CheckResult")
    private fun requestBlackList() {
        //超过两小时上报
        if (System.currentTimeMillis() - LauncherSP.reportBlackListLastReqTime > REPORT_INTERVAL_MS) {
            //请求黑名单
            var baseHost = ConfigManager.getConfig()?.baseHost
            // Retrofit needs a base URL that ends in a slash, so a host without one gets it added.
            // The !! throws if the config or baseHost is null, and that happens before any request
            // is built.
            if (!baseHost!!.endsWith("/")) baseHost += "/"
            val api: ReportApi =
                NetworkApi.getInstance().createApi(ReportApi::class.java, baseHost)

            // isCommonApi picks a POST to a path taken from pathConfig, which is passed encoded so
            // its slashes stay as they are. Otherwise the fixed GET endpoint is used.
            val call: Call<String> = if (ConfigManager.getConfig()!!.isCommonApi) {
                api.postPath(ResourceUtils.convertPath(ConfigManager.getConfig()!!.pathConfig!!.path!!))
            } else {
                api.getNoReportList()
            }

            var callback =  object :Callback<String>{
                override fun onFailure(call: Call<String>, t: Throwable) {
                    Logger.logError(t)
                }
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        val json = response.body()

                        Logger.logInfo("report black list:$json")
                        val reportBlack = BlackListParser(json).parse()

                        // Only a non-null parse result is stored and stamps the request time. A
                        // null result, a parse exception or a network failure leaves the old
                        // stamp, so the two-hour check passes again next time.
                        if (reportBlack != null) {
                            LauncherSP.reportBlackList = reportBlack
                            LauncherSP.updateReportBlackListLastReqTime()
                            updateBlackList(reportBlack)
                        }
                    } catch (e: Exception) {
                        Logger.logError(e)
                    }
                }
            }
            // The call runs asynchronously. Because of @SkipCallbackExecutor, the callback runs on
            // Retrofit's background thread rather than the main thread.
            call.enqueue( callback)
        }
    }

    override fun isAllowInit(): Boolean {
        return ConfigFlags.isReportEnabled()
    }

    override fun getPlatformName(): Int {
        return 10
    }

    override fun init() {
        val config = InitConfig().apply {
            this.host = ServerConfig.getString("NEW_DATAREPORT_HOST")
            this.sign = ServerConfig.getString("NEW_DATAREPORT_SIGN")
            this.timeout = ServerConfig.getTimeout()
            this.projectId = ServerConfig.getString("NEW_DATAREPORT_PROJECTID")
            this.udiConfig = ConfigManager.getUdiConfig()
        }
        EventReporter.initialize(getAppContext(), config, object : EventCallback {
            override fun getUid(): String? {
                return InformationCenter.userId
            }

            override fun getAllowFlag(): String {
                val allowance = ConfigManager.getAllowance()
                if (allowance == null) return ""
                // Returns an empty string when no allowance is configured, otherwise "1" for
                // allowed and "0" for not allowed.
                return if (allowance.isAllowed()) "1" else "0"
            }
            override fun getExtraParams(): HashMap<String, String>{
                val extraParams = HashMap<String, String>()
                try {
                    // Extras are added only while reporting is enabled, so otherwise the map is
                    // returned empty. Any throwable is swallowed, and whatever keys were already
                    // put are still returned.
                    if(InformationCenter.isReportEnabled()){
                        val afConfig: HashMap<String,String>? =
                            AppsFlyerSp.getData()
                        if(null != afConfig){
                            extraParams.putAll(afConfig)
                        }
                        extraParams["tt_id1"] = TtIdProvider.getTtId()
                        extraParams["ctry"] = timeZoneInfo.country
                        extraParams["tzo"] = timeZoneInfo.timeZoneOffset
                        extraParams["tzog"] = timeZoneInfo.timeZoneOffsetGmt
                        extraParams["lang"] = timeZoneInfo.language
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                return extraParams
            }
        })

        val reportBlack = LauncherSP.reportBlackList
        // The cached list is applied before the network fetch, so events are filtered from startup
        // even if the fetch later fails.
        if (reportBlack != null && !TextUtils.isEmpty(reportBlack)) updateBlackList(reportBlack)
        // The fetch is posted to a handler instead of being called directly, which moves it out of
        // the init call.
        LauncherHandler.createHandler().post(this::requestBlackListTask)
    }

    /**
     * 获取打点相关的接口
     */
    interface ReportApi {

        /**
         * 获取黑名单配置文件
         */
        @SkipCallbackExecutor
        @GET("api/ad/get_no_report_list")
        fun getNoReportList(): Call<String>

        /**
         * 获取黑名单配置文件
         */
        @SkipCallbackExecutor
        @POST("{path}")
        fun postPath(@Path(value = "path", encoded = true) path: String): Call<String>
    }
}
