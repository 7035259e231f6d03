package com.bravavik.android.appstate

import com.bravavik.android.analytics.EventLogger

/** Reports the app's switches between foreground and background (-1 where a time is not known). */
object AppStateReporter {

    fun onAppStateChanged(duration: Long, foreground: Boolean, time: Long) {
        EventLogger.logAction("app_state", listOf(if (foreground) "foreground" else "background", duration.toString(), time.toString()))
    }
}
