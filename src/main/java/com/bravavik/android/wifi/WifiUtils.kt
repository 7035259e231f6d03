package com.bravavik.android.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.zm.module.clean.data.Wifi

object WifiUtils {
    /** The Wi-Fi network the device is on, or null when the active network is not Wi-Fi. */
    fun getConnectedWifi(context: Context): Wifi? {
        if (!NetworkState.isWifiConnected(context)) return null
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = manager.connectionInfo ?: return null
        val name = ssid(info.ssid) ?: return null
        return Wifi(name, true, false, true, WifiManager.calculateSignalLevel(info.rssi, 3))
    }

    /** The SSID without its quotes; null for none or the hidden "<unknown ssid>". */
    fun ssid(raw: String?): String? {
        val name = raw?.removeSurrounding("\"")
        return if (name.isNullOrEmpty() || name == WifiManager.UNKNOWN_SSID.removeSurrounding("\"")) null else name
    }
}
