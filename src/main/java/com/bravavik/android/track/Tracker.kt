package com.bravavik.android.track

import com.bravavik.android.event.EventReporter

/** The launcher SDK's event uploader. The analytics service is not rebuilt: events go to EventReporter's log. */
object Tracker {
    fun track(type: String, event: String, params: List<String?>) =
        EventReporter.report(type, event, *params.toTypedArray())

    fun trackDelayed(type: String, event: String, params: List<String?>) = track(type, event, params)

    fun report(event: String, params: List<String?>) = EventReporter.report(event, "", *params.toTypedArray())
}
