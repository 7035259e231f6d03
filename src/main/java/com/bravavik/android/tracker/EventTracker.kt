/*
 * Tracker.track uses the list's second element as the sub-event, e.g. ["a","b"] gives "b" and a
 * shorter list gives "", yet still passes the whole list; trackEvent reports under the fixed name
 * "track".
 */
package com.bravavik.android.tracker

import com.bravavik.android.event.EventReporter

/**
 * User-action tracking. The analytics service is not rebuilt: events go to the event log (EventReporter).
 */
object EventTracker {
    val tracker = Tracker()

    class Tracker {
        fun track(en: String, pairs: List<String>) {
            EventReporter.onOneEvent(en, pairs.getOrNull(1) ?: "", pairs)
        }
    }

    fun trackEvent(name: String) {
        EventReporter.report("track", name)
    }
}
