/*
 * Answers network questions from the active network, read fresh on every call; isWifiEnabled alone
 * asks the Wi-Fi radio instead.
 */
package com.bravavik.android.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

object NetworkState {
    private fun activeType(context: Context): Int? {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return null
        // A network that exists but is not connected counts as none, so all three checks answer
        // false for it.
        return if (info.isConnected) info.type else null
    }

    fun isNetworkAvailable(context: Context): Boolean = activeType(context) != null

    fun isWifiConnected(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_WIFI

    fun isMobileConnected(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_MOBILE

    /**
     * True while the radio is on, even with no network joined.
     */
    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
}
