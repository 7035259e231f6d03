/*
 * Handles a single broadcast and then unregisters itself. It runs onScreenOff only when that
 * broadcast is the screen-off action.
 */
package com.android.sdk.oun.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenOffReceiver : BroadcastReceiver() {

    /**
     * Must be set to the context used for registration before any broadcast arrives, because
     * onReceive unregisters through it.
     */
    lateinit var registeredContext: Context

    lateinit var onScreenOff: () -> Unit

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent returns early and leaves the receiver registered.
        if (context == null || intent == null) {
            return
        }

        // 取消注册
        registeredContext.unregisterReceiver(this)
        // Unregistering happens first for every action, so any other broadcast also ends the
        // receiver without calling onScreenOff.
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            onScreenOff()
        }
    }
}
