/*
 * Writes the list as one JSON array string under the given key in the "local_storage" preferences,
 * using apply so the file is written in the background; nothing here reads it back.
 */
package com.bravavik.android.storage

import android.content.Context
import com.zm.common.BaseApplication
import org.json.JSONArray

/** Small lists kept in the app's preferences. */
object LocalStorage {
    private const val SP_NAME = "local_storage"

    fun saveList(key: String, list: List<String>) {
        BaseApplication.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(key, JSONArray(list).toString()).apply()
    }
}
