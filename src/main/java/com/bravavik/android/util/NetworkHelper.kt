/*
 * Maps the active NetworkInfo to one number through the when below.
 */
package com.bravavik.android.util

import android.content.Context
import android.net.ConnectivityManager

/** The current network as NetworkUtils numbers it: 1 = Wi-Fi, 0 = another network, -1 = none. */
object NetworkHelper {
    fun getNetworkType(context: Context): Int {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            // Checked first so a listed but disconnected network counts as none; mobile, ethernet
            // and any other type fall to 0.
            info == null || !info.isConnected -> -1
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            else -> 0
        }
    }
}
