/*
 * Persists the raw hosts JSON string in private SharedPreferences and reads it back. InitWorker
 * saves each fetched hosts string here and later reloads it as a cache.
 */
package com.zm.common.repository.http

import android.content.Context

object HostHelper {
    private const val HOST_SP = "app_host_sp"
    private const val HOST_KEY = "app_host_key"
    fun saveHost(hosts: String, context: Context) {
        val sp = context.getSharedPreferences(HOST_SP, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString(HOST_KEY, hosts)
        edit.apply()
    }

    fun getHost(context: Context): String {
        val sp = context.getSharedPreferences(HOST_SP, Context.MODE_PRIVATE)
        // Returns an empty string when nothing was saved, and loadCache skips parsing in that
        // case.
        return sp.getString(HOST_KEY, "") ?: ""
    }
}
