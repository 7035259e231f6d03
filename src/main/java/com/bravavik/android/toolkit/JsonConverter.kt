/*
 * Recursively turns org.json arrays and objects into Kotlin lists and maps through asSequence
 * extensions, leaving other values as they are.
 */
package com.bravavik.android.toolkit

import org.json.JSONArray
import org.json.JSONObject

fun jsonArrayToList(json: JSONArray): List<Any?> {

    return json.asSequence().map { item ->
        when (item) {
            is JSONArray -> jsonArrayToList(item)
            is JSONObject -> jsonObjectToMap(item)
            else -> item
        }
    }.toList()
}

fun jsonObjectToMap(json: JSONObject): Map<String, Any?> {

    // Nested objects and arrays recurse, and toMap keeps the last value for a repeated key.
    return json.asSequence().map { (key, raw) ->

        val value = when (raw) {
            is JSONObject -> jsonObjectToMap(raw)
            is JSONArray -> jsonArrayToList(raw)
            else -> raw
        }

        key to value

    }.toMap()
}
