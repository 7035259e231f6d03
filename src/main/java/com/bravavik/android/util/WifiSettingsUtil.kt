/*
 * Reads the MAC through WifiManager.connectionInfo, taking the service from the application
 * context rather than the activity.
 */
package com.bravavik.android.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager

object WifiSettingsUtil {
    /** The MAC address the Wi-Fi service reports for this device ("02:00:00:00:00:00" where it hides it). */
    @SuppressLint("HardwareIds")
    fun getWifiMac(activity: Activity): String {
        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // The fixed string is used when the service, connection info or address is null; the
        // platform can also return that same string itself.
        return wifiManager?.connectionInfo?.macAddress ?: "02:00:00:00:00:00"
    }
}
