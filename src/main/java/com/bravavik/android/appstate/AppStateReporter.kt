/*
 * Passes duration, foreground and time to OnlineReporter.reportOnline unchanged and returns its
 * result.
 */
package com.bravavik.android.appstate

import com.bravavik.android.online.OnlineReporter

/** Reports the app's switches between foreground and background (-1 where a time is not known) as online time. */
object AppStateReporter {

    fun onAppStateChanged(duration: Long, foreground: Boolean, time: Long) = OnlineReporter.reportOnline(duration, foreground, time)
}
