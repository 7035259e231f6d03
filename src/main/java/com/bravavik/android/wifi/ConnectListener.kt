/*
 * Receives WifiManager's settled connection state: true when connected, false on disconnect,
 * failure or refused connect.
 */
package com.bravavik.android.wifi

interface ConnectListener {
    fun onConnectChanged(isConnected: Boolean)
}
