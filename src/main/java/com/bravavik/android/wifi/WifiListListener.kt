/*
 * Receives the rebuilt scan list on every scan, state or settled connection broadcast.
 */
package com.bravavik.android.wifi

import com.zm.module.clean.data.Wifi

interface WifiListListener {
    fun onWifiChanged(list: List<Wifi>)
}
