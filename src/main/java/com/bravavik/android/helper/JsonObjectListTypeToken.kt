/*
 * Gson type token for ArrayList<JsonObject>, which fromJsonList parses first.
 */
package com.bravavik.android.helper

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectListTypeToken : TypeToken<ArrayList<JsonObject>>()
