/*
 * Turns a response whose data field holds Base64 text of RC4-encrypted JSON into an object of a
 * Gson-mapped type. It also stores the chosen alive-type mark in a shared constant.
 */
package com.bravavik.android.toolkit

import android.util.Base64
import com.bravavik.android.utils.RC4Utils
import com.google.gson.Gson
import com.zm.common.utils.LogUtils
import configs.Constants
import enum_.AliveType
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

object MergeUtils {

    @Throws(JSONException::class)
    fun <T> decryptAndParse(json: String, clazz: Class<T>): T {
        val jsonObject = JSONObject(json)
        // getString throws JSONException when data is absent, and the method passes that on to its
        // callers.
        val data = jsonObject.getString("data")
        val base64Bytes = data.toByteArray(Charsets.UTF_8)
        val decodedBytes = Base64.decode(base64Bytes, Base64.NO_WRAP)
        // Decryption uses the UTF-8 bytes of this fixed literal as the RC4 key.
        val keyBytes = "RC4_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8)
        val rc4 = RC4Utils(keyBytes)
        val decryptedBytes = rc4.decrypt(decodedBytes)
        val decryptedStr = String(decryptedBytes, Charset.forName("UTF-8"))
        val gson = Gson()
        val dto = gson.fromJson(decryptedStr, clazz)
        LogUtils.debug("MergeUtils", "${clazz.simpleName}=${dto}")
        return dto
    }

    fun setAliveType(aliveType: AliveType) {
        Constants.TYPE = aliveType.mark
    }
}
