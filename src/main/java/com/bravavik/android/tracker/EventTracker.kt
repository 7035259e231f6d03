package com.bravavik.android.tracker

import com.bravavik.android.track.Tracker

/**
 * The "user_action" statistics of the web pages: the event type and its parameters go to the analytics uploader.
 */
object EventTracker {
    fun trackEvent(type: String, params: List<String>) = Tracker.report(type, params)
}
