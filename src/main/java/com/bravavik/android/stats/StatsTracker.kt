package com.bravavik.android.stats

import com.bravavik.android.track.Tracker

/**
 * The "user_action" statistics of the web pages: the event type and its parameters go to the analytics uploader.
 */
object StatsTracker {
    fun track(type: String, params: List<String>) = Tracker.report(type, params)
}
