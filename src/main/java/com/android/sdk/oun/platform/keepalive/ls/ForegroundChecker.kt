/*
 * Reports start and stop lifecycle events to AppStateReporter only when the state actually
 * changes, and keeps the last known state for foregroundState.
 */
package com.android.sdk.oun.platform.keepalive.ls

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bravavik.android.appstate.AppStateReporter

class ForegroundChecker : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        // The check is != true rather than == false, so the first start, seen while the state is
        // still null, is reported.
        if (foreground != true) {
            AppStateReporter.onAppStateChanged(-1L, true, -1L)
            foreground = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        if (foreground != false) {
            AppStateReporter.onAppStateChanged(-1L, false, -1L)
            foreground = false
        }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and stays null until the first
         * start or stop event.
         */
        private var foreground: Boolean? = null
        fun foregroundState(): Boolean? = foreground
    }
}
