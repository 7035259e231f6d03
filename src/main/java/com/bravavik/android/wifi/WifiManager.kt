/*
 * A receiver registered in the constructor turns three system broadcasts into list refreshes and
 * connection callbacks. Every refresh rebuilds the list through the wifi getter. Connects add or
 * enable a configuration; when the system refuses, listeners get false at once, and otherwise the
 * NETWORK_STATE broadcast reports the outcome. destroy must be called to unregister the receiver
 * and drop the listeners.
 */
package com.bravavik.android.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import com.zm.module.clean.data.Wifi

/**
 * The app's Wi-Fi wrapper over android.net.wifi.WifiManager: the scan list as Wifi items, connecting to saved,
 * open and encrypted networks, and listeners for the scan results and the connection state (called on the main
 * thread, from the system broadcasts).
 */
class WifiManager(context: Context) {
    /**
     * The receiver is registered and unregistered on this same application context, so it never
     * holds the caller's activity.
     */
    private val appContext = context.applicationContext
    private val manager = appContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
    /**
     * The listener lists are plain ArrayLists copied with toList() before each dispatch. A
     * listener may therefore add another listener while it is being called without a
     * ConcurrentModificationException.
     */
    private val connectListeners = ArrayList<ConnectListener>()
    private val wifiListListeners = ArrayList<WifiListListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
                android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION -> notifyList()
                android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    val info = intent.getParcelableExtra<NetworkInfo>(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO)
                    // Intermediate states such as connecting or obtaining an address are null-safe
                    // here and are ignored by the check below.
                    val state = info?.detailedState
                    // Only a settled state is reported: connected, or disconnected / failed.
                    if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.DISCONNECTED
                        || state == NetworkInfo.DetailedState.FAILED
                    ) {
                        val connected = state == NetworkInfo.DetailedState.CONNECTED
                        connectListeners.toList().forEach { it.onConnectChanged(connected) }
                        // The list is rebuilt so that the current-network flag follows the new
                        // state.
                        notifyList()
                    }
                }
            }
        }
    }

    /**
     * Each instance keeps its own registration until destroy runs.
     */
    init {
        appContext.registerReceiver(receiver, IntentFilter().apply {
            addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)
        })
    }

    /** The networks of the last scan, strongest first, one per name. */
    val wifi: List<Wifi>
        get() {
            // The connected SSID comes back quoted and is unquoted by WifiUtils.ssid, so it
            // compares with the unquoted scan SSIDs. null never matches any entry.
            val current = WifiUtils.ssid(manager.connectionInfo?.ssid)
            val saved = savedNetworks().mapNotNull { WifiUtils.ssid(it.SSID) }.toSet()
            // An off radio or a null result list gives an empty list.
            val results: List<ScanResult> = if (manager.isWifiEnabled) manager.scanResults ?: emptyList() else emptyList()
            // Hidden (empty) names are dropped. For example, "Home" at -50 and "Home" at -70 sort
            // with -50 first, and distinctBy keeps that one.
            return results.filter { !it.SSID.isNullOrEmpty() }
                .sortedByDescending { it.level }
                .distinctBy { it.SSID }
                .map {
                    // The arguments are the name, whether it is the current network, whether it is
                    // encrypted, whether it is saved, and a signal bucket from 0 to 2.
                    Wifi(
                        it.SSID, it.SSID == current, isEncrypted(it.capabilities), it.SSID in saved,
                        android.net.wifi.WifiManager.calculateSignalLevel(it.level, 3)
                    )
                }
        }

    fun isWifiEnabled(): Boolean = manager.isWifiEnabled

    /**
     * The return value only says whether the request was accepted. Results arrive later by
     * broadcast and reach listeners through notifyList.
     */
    fun startScan(): Boolean = manager.startScan()

    fun enableWifi(): Boolean = manager.setWifiEnabled(true)

    fun connectWithPassword(wifi: Wifi, password: String) = connect(WifiConfiguration().apply {
        // WifiConfiguration wants quoted text here: the name Home and password abc become
        // "\"Home\"" and "\"abc\"".
        SSID = "\"${wifi.name}\""
        preSharedKey = "\"$password\""
        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
    })

    fun connectSaved(wifi: Wifi) {
        // The match is on the unquoted SSID. With no saved match, listeners hear false right away.
        val config = savedNetworks().firstOrNull { WifiUtils.ssid(it.SSID) == wifi.name }
        // reconnect runs whatever enableNetwork returns.
        if (config != null) manager.enableNetwork(config.networkId, true).also { manager.reconnect() }
        else connectListeners.toList().forEach { it.onConnectChanged(false) }
    }

    fun connectOpen(wifi: Wifi) = connect(WifiConfiguration().apply {
        SSID = "\"${wifi.name}\""
        // KeyMgmt.NONE joins without any key.
        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
    })

    fun addConnectListener(listener: ConnectListener) {
        connectListeners.add(listener)
    }

    fun addWifiListListener(listener: WifiListListener) {
        wifiListListeners.add(listener)
    }

    fun destroy() {
        connectListeners.clear()
        wifiListListeners.clear()
        // Unregistering twice throws IllegalArgumentException, which is swallowed, so destroy can
        // be called more than once.
        try {
            appContext.unregisterReceiver(receiver)
        } catch (ignore: IllegalArgumentException) {
        }
    }

    private fun connect(config: WifiConfiguration) {
        val id = manager.addNetwork(config)
        // An id of -1 means addNetwork refused the config. Both failure paths report false
        // synchronously, while success waits for the broadcast.
        if (id == -1 || !manager.enableNetwork(id, true)) {
            connectListeners.toList().forEach { it.onConnectChanged(false) }
            return
        }
        manager.reconnect()
    }

    private fun notifyList() {
        // The list is built once, and every listener gets the same instance.
        val list = wifi
        wifiListListeners.toList().forEach { it.onWifiChanged(list) }
    }

    @Suppress("MissingPermission")
    private fun savedNetworks(): List<WifiConfiguration> = try {
        // Without permission this yields an empty list, so all saved flags are false and
        // connectSaved reports false.
        manager.configuredNetworks ?: emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    /**
     * For example, "[WPA2-PSK-CCMP][ESS]" contains PSK and counts as encrypted, while "[ESS]"
     * counts as open.
     */
    private fun isEncrypted(capabilities: String?): Boolean =
        capabilities != null && listOf("WEP", "PSK", "EAP", "SAE").any { capabilities.contains(it) }
}
