package com.zm.module.clean.data

/**
 * One network of the scan list: level is the signal in bars 0..2 (WifiManager.calculateSignalLevel(rssi, 3)).
 */
data class Wifi(
    val name: String,
    val isConnected: Boolean,
    val isEncrypt: Boolean,
    val isSaved: Boolean,
    val level: Int
)
