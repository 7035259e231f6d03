/*
 * Every request except UDI creation goes through post. post adds udi, qid and version to the
 * request's own fields and sends a form POST to sdk/device/<action> on the config's base host. The
 * answer is parsed as JSON, and its data object becomes a map. The callback then gets success,
 * meaning code 0, together with that map. Callbacks arrive later through enqueue, never inside the
 * calling method.
 */
package com.bravavik.android.api

import com.agile.frame.network.NetworkApi
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.device.DeviceRepository
import com.bravavik.android.log.Logger
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The launcher SDK's device requests to its server (the config's base host): UDI creation, activation, qid refresh,
 * device sync and the daily remain report. Answers are the backend's envelope {"code", "message", "data"}; code 0
 * is success.
 */
object ApiClient {

    /**
     * The udi, first_time and start_from fields of an activation request come from these three
     * calls.
     */
    interface ActivationParams {
        fun getFirstTime(): Long
        fun getStartFrom(): Int
        fun getUdi(): String
    }

    /**
     * Each map entry becomes one form field, and the answer comes back as raw text through
     * NetworkApi's String converter.
     */
    private interface DeviceService {
        @FormUrlEncoded
        @POST("sdk/device/{action}")
        fun post(@Path("action") action: String, @FieldMap fields: Map<String, String>): Call<String>
    }

    /** Asks the server to register this device's UDI (DeviceRepository's signed request); its UDI replaces the local one. */
    fun requestCreateUdi(onCreated: () -> Unit) = DeviceRepository.reportSignedUdi({ onCreated() }, false)

    /** Reads the device's record (its qid) from the server; a qid it answers becomes the local channel qid. */
    fun requestSyncDevice(onAnswer: (Boolean, Map<String, Any?>) -> Unit) {
        // Sync adds no fields of its own, so only the common fields are sent.
        post("sync", emptyMap()) { isSuccess, data ->
            if (isSuccess) saveQid(data)
            onAnswer(isSuccess, data)
        }
    }

    /** Sends the local qid; the qid the server answers is kept, and marks the local one as sent. */
    fun requestUpdateQid(onAnswer: (Boolean, Map<String, Any?>) -> Unit) {
        post("qid", emptyMap()) { isSuccess, data ->
            if (isSuccess) {
                saveQid(data)
                // Set only on success, so after a failed send reportedQid keeps its old value.
                LauncherSP.reportedQid = InformationCenter.sourceQid
            }
            onAnswer(isSuccess, data)
        }
    }

    /** Activates the device; once the server accepts it the device counts as activated. */
    fun requestActivation(params: ActivationParams) {
        // This udi from params replaces the one post adds, because the right-hand map wins in Map
        // plus; on a failed answer isActivated stays as it was and nothing is reported back.
        post("activate", mapOf("udi" to params.getUdi(), "first_time" to params.getFirstTime().toString(),
            "start_from" to params.getStartFrom().toString())) { isSuccess, _ ->
            if (isSuccess) LauncherSP.isActivated = true
        }
    }

    /**
     * Behaves the same as requestActivation.
     */
    fun requestActivationOnce(params: ActivationParams) = requestActivation(params)

    /** The daily remain (retention) report with the device's ids. */
    fun initRemain() {
        // The result is only logged.
        post("remain", mapOf("android_id" to DeviceInfo.getAndroidId(), "device_id" to DeviceInfo.getDeviceId2())) { isSuccess, _ ->
            Logger.logInfo("initRemain: $isSuccess")
        }
    }

    /**
     * Only a non-empty String qid is kept; a missing, null or non-string value leaves the local
     * qid unchanged.
     */
    private fun saveQid(data: Map<String, Any?>) {
        (data["qid"] as? String)?.takeIf { it.isNotEmpty() }?.let { DeviceInfo.setChannelQid(it) }
    }

    private fun post(action: String, fields: Map<String, String>, onAnswer: (Boolean, Map<String, Any?>) -> Unit) {
        // Retrofit needs a base URL that ends in "/"; a host ending in "api" becomes "api/", so
        // the relative path resolves beneath that segment instead of replacing it.
        var baseHost = ConfigManager.getConfig().baseHost ?: ""
        if (!baseHost.endsWith("/")) baseHost += "/"
        // The action's fields come after the common ones, so the action's own udi, qid or version
        // replaces them.
        val all = mapOf("udi" to InformationCenter.getUdi(), "qid" to InformationCenter.sourceQid,
            "version" to InformationCenter.appVersionName) + fields
        // A new Retrofit and service are built for every request.
        NetworkApi.getInstance().createApi(DeviceService::class.java, baseHost).post(action, all)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // An empty or non-JSON body gives a null root. A non-2xx response has a null
                    // body and ends the same way, as a failure with an empty map.
                    val root = runCatching { JSONObject(response.body() ?: "") }.getOrNull()
                    val data = root?.optJSONObject("data")
                    // JSONObject.NULL values become Kotlin null, and a data field that is missing
                    // or is not an object gives an empty map.
                    val map = data?.keys()?.asSequence()?.associateWith { key -> data.opt(key).takeIf { it != JSONObject.NULL } }
                    // optInt defaults to -1, so an answer without a code never counts as success.
                    onAnswer(root?.optInt("code", -1) == 0, map ?: emptyMap())
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    // A network or conversion failure is logged, then answered as a failure with
                    // an empty map.
                    Logger.logError(t)
                    onAnswer(false, emptyMap())
                }
            })
    }
}
