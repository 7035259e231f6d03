/*
 * Loads a config JSON from the preferences file once and caches it in memory. fetchConfig replaces
 * it with the config host's answer through saveConfig, which updates memory and disk together.
 * Config wraps the JSON and derives the base host, push settings, switches, scale and ids from it,
 * each with a fallback when its key is missing. Calls work in any order: getConfig before any
 * fetch returns all defaults, and the fetch itself uses the cached base host to know where to ask.
 */
package com.bravavik.android.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.agile.frame.network.NetworkApi
import com.android.sdk.oun.component.HLBaseApplication
import com.bravavik.android.log.Logger
import com.bravavik.android.utils.ResourceUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET

/**
 * The launcher SDK's server config (report host and paths, push host and path, switches, udi and allowance settings),
 * kept as the JSON the config host answered; until one is saved, every value is its default.
 */
object ConfigManager {
    private const val SP_NAME = "SDK_CONFIG"
    private const val KEY_CONFIG = "config"

    /**
     * Null until the first getConfig or saveConfig; volatile so that a value written on one thread
     * is seen by readers on other threads.
     */
    @Volatile
    private var config: Config? = null

    class PushConfig(private val json: JSONObject) {
        /** Host the push ids go to; the backend's api host unless the config names another. */
        fun getPushDomain(): String? = json.optString("domain").ifEmpty { "https://api.example/" }

        fun getPushPath(): String = json.optString("path")
    }

    class PathConfig(val path: String?)

    class Allowance(private val allowed: Boolean) {
        fun isAllowed(): Boolean = allowed
    }

    class Config(val json: JSONObject) {
        /**
         * optString gives "" for a missing key, and ifEmpty swaps that for the default host, so
         * baseHost is never empty.
         */
        val baseHost: String? = json.optString("base_host").ifEmpty { "https://api.example/" }
        val isCommonApi: Boolean = json.optInt("common_api") == 1
        /**
         * Null when the config has no path_config object; with the object present but no path
         * inside it, path is "".
         */
        val pathConfig: PathConfig? = json.optJSONObject("path_config")?.let { PathConfig(it.optString("path")) }

        fun getPushConfig(): PushConfig = PushConfig(json.optJSONObject("push") ?: JSONObject())

        /** A switch of the config: off until the config turns it on (1). */
        fun isSwitchOn(name: String): Boolean = json.optJSONObject("switches")?.optInt(name) == 1

        /** The device scale the config sets ("scale": {"x", "y"}). */
        fun getScale(): Scale = Scale(json.optJSONObject("scale") ?: JSONObject())

        fun getDrmDeviceId(): String? = json.optString("drm_device_id").ifEmpty { null }

        fun isNewAlgorithm(): Boolean = json.optInt("new_algorithm") == 1
    }

    class Scale(private val json: JSONObject) {
        fun getScaleX(): String = json.optString("x")

        fun getScaleY(): String = json.optString("y")
    }

    /**
     * A missing stored string and an unparsable one both become an empty JSON object, so every
     * getter falls back to its default.
     */
    fun getConfig(): Config = config ?: Config(
        runCatching { JSONObject(sp().getString(KEY_CONFIG, null) ?: "{}") }.getOrDefault(JSONObject())
    ).also { config = it }

    private interface ConfigService {
        @GET("sdk/config")
        fun get(): Call<String>
    }

    /**
     * Asks the config host for the config and keeps the one it answers ({"code": 0, "data": config}); a failed
     * request leaves the last saved config in place. Then, either way, runs [then] on the main thread.
     */
    fun fetchConfig(then: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        NetworkApi.getInstance().createApi(ConfigService::class.java, ResourceUtils.appendSlash(getConfig().baseHost))
            .get().enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // A body without code 0, a missing data object or unparsable text all leave
                    // the config untouched; for example, {"code":1} saves nothing.
                    runCatching { JSONObject(response.body() ?: "").takeIf { it.optInt("code", -1) == 0 }?.getJSONObject("data") }
                        .getOrNull()?.let { saveConfig(it.toString()) }
                    // then is posted only after any save has finished, so it sees the new config.
                    main.post(then)
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    Logger.logError(t)
                    main.post(then)
                }
            })
    }

    /** Keeps a config the config host answered. */
    fun saveConfig(json: String) {
        // A malformed string throws here, before either the memory copy or the disk copy is
        // touched.
        config = Config(JSONObject(json))
        sp().edit().putString(KEY_CONFIG, json).apply()
    }

    fun getUdiConfig(): String? = getConfig().json.optJSONObject("udi")?.toString()

    /** Null while the config carries no allowance. */
    fun getAllowance(): Allowance? = getConfig().json.takeIf { it.has("allowance") }?.let { Allowance(it.optInt("allowance") == 1) }

    private fun sp() = HLBaseApplication.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
}
