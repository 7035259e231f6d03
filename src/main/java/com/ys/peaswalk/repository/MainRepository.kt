/*
 * Fetches startup data from the server through the shared HTTP client getHttp(Kue.kue).
 * postCompetitor and getAsyTime send blocking posts (synch = true), accept only a zero error code,
 * and return null on any failure. getToken posts without blocking and reports the outcome through
 * LiveData. getNavTabs parses the nav configuration held in Constants and makes no network call.
 */
package com.ys.peaswalk.repository

import android.os.Build
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bravavik.android.log.TagLogger
import com.bravavik.android.utils.RC4Utils
import com.bravavik.android.toolkit.jsonObjectToMap
import com.ys.peaswalk.entity.NavTabEntity
import com.zm.common.Kue

import configs.Constants
import configs.get2
import configs.getErrorCode
import configs.getHttp

import entity.AsyTimeEntity

import java.net.URLEncoder
import java.nio.charset.Charset

import org.json.JSONObject

/**
 * 获取服务器异步数据
 */
object MainRepository {

    /**
     * post请求
     */
    fun postCompetitor(): Map<String, Any?>? {
        // Blocking request, so the result can be inspected as soon as post returns; it sends the
        // app version and QID.
        val result = getHttp(Kue.kue).post {
            url = "common/jp"
            synch = true
            data = mapOf(
                "ver" to Constants.VERSION,
                "qid" to Constants.QID
            )
        }
        val code = result?.let { result.getErrorCode() }
        // Only a zero error code on a non-null result goes on to parsing; every other outcome
        // falls through to return null.
        if (code != null && code == 0 && result != null) {
            try {
                val res = result.data
                val data = JSONObject(res)
                if (data.has("data")) {
                    val d =
                        data.getString("data")
                    // A missing or blank data field yields null rather than an empty map.
                    if (!d.isNullOrBlank() && d.isNotEmpty()) {

                        // Order matters: Base64 to raw bytes, then RC4 decrypt with the key, then
                        // UTF-8 to JSON text; any other order would not yield readable JSON.
                        val strBase64E = Base64.decode(d.toByteArray(), Base64.NO_WRAP)
                        // RC4 key, Base64 payload is RC4-encrypted JSON
                        val sss = "RC4_KEY_PLACEHOLDER"
                        val bD = RC4Utils(sss.toByteArray()).decrypt(strBase64E)
                        val strBase64 = String(bD, Charset.forName("UTF-8"))
                        return jsonObjectToMap(JSONObject(strBase64))
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or decryption errors are logged and swallowed, so callers see
                // null.
                TagLogger.error(e)
            }
        }
        return null
    }

    fun getAsyTime(): AsyTimeEntity? {
        val res = getHttp(Kue.kue).post {
            url = "common/getAsyncTime"
            // infos is always the encoded manufacturer; only when it is empty is the brand sent
            // instead.
            val infos: String = URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
            val deviceBrand = if (!infos.isNullOrEmpty()) {
                URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
            } else {
                URLEncoder.encode(Build.BRAND, "UTF-8")
            }
            data = mapOf(
                "device_brand" to deviceBrand
            )
            synch = true
        }
        val code = res?.let { res.getErrorCode() }

        if (code != null && code == 0 && res != null) {
            return try {
                // get2 maps the response into AsyTimeEntity; a parse failure returns null instead
                // of throwing.
                res.get2(AsyTimeEntity::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    //获取导航切换项
    fun getNavTabs(): List<NavTabEntity>? {
        val json = Constants.SP_NAV_CONFIG

        return jsonToList(json)
    }

    fun jsonToList(json:String):List<NavTabEntity>?{
        val listType = object : TypeToken<List<NavTabEntity>>() {}.type
        // Expects a top-level object with a data key; a missing key or bad JSON throws
        // JSONException to the caller.
        val jsonObject =  JSONObject(json).get("data")
        val gson = Gson()

        // The TypeToken tells Gson to build NavTabEntity items; because of erasure, the safe cast
        // only checks for List.
        return gson.fromJson<Any>(jsonObject.toString(), listType) as? List<NavTabEntity>
    }

    fun getToken(): LiveData<Boolean> {
        // Returned before the request finishes; observers get true on success or false on failure,
        // and postValue lets the callbacks emit from a background thread.
        val liveData = MutableLiveData<Boolean>()
        getHttp(Kue.kue).post {
            url = "common/refresh"

            then {
                liveData.postValue(true)
            }

            catch {
                liveData.postValue(false)
            }
        }

        return liveData
    }

}
