/*
 * Wraps Gson to serialize objects, parse text into a JSON tree, and deserialize into classes,
 * types or lists. Each call builds a new Gson instance, so calls share no settings.
 */
package com.bravavik.android.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonUtils {
    @JvmStatic
    fun toJson(json: Any?): String? {
        return Gson().toJson(json)
    }

    /**
     *
     * @param isPretty 是否格式化json 加“\n” “\t”等
     */

    fun toJson(json: Any?, isPretty: Boolean): String? {
        val gson = if (isPretty) {
            GsonBuilder().setPrettyPrinting().create()
        } else {
            Gson()
        }
        return gson.toJson(json)
    }

    fun parseJson(json: String?): Any? {
        return JsonParser().parse(json)
    }

    /**
     * 普通对象反序列化
     */
    fun <T> fromJson(json: String?, classOfT: Class<T>?): T {
        return Gson().fromJson(json, classOfT)
    }

    /**
     * 普通对象反序列化
     */
    fun <T> fromJson(json: String?, typeOfT: Type?): T {
        return Gson().fromJson(json, typeOfT)
    }

    /**
     * 列表对象反序列化
     * example:
     * List<User> userlist =JsonUtils.fromJsonList(jsonStr,User.class);
     */
    fun <T> fromJsonList(json: String?, clazz: Class<T>?): List<T> {
        // First pass reads the array as JsonObject elements; the second converts each element to
        // clazz on its own.
        val typeToken: TypeToken<*> = JsonObjectListTypeToken()
        val dataList: ArrayList<JsonObject>? = Gson().fromJson(json, typeToken.type)
        if (dataList != null) {
            val t_list: MutableList<T> = ArrayList()
            for (data in dataList) {
                val t: T = Gson().fromJson(data, clazz)
                t_list.add(t)
            }
            return t_list
        }
        // When Gson yields null, for example for null input, an empty list is returned rather than
        // null.
        return ArrayList()
    }

    fun isJsonString(json: String): Boolean {
        // && binds tighter than ||, so text starting with "{" passes whatever its end, while text
        // starting with "[" must end in "]" or "}"; "{abc" returns true.
        return !TextUtils.isEmpty(json) && (json.startsWith("{") || json.startsWith("[") && (json.endsWith("]") || json.endsWith(
            "}"
        )))
    }
}
