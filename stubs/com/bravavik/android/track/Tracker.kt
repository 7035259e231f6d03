package com.bravavik.android.track

/**
 * Stand-in for the outside analytics uploader that the report helpers send their events to
 * (the service is not rebuilt). Sends nothing.
 */
object Tracker {
    fun track(trackType: String, event: String, params: List<String?>) {
    }

    fun trackDelayed(trackType: String, event: String, params: List<String?>) {
    }

    fun report(event: String, params: List<String?>) {
    }
}
