/*
 * Forwards the referrer JSON unchanged to the event log as type "af" with the name "referrer".
 */
package com.bravavik.android.core

import com.bravavik.android.event.EventReporter

/** Attribution reports of the launcher SDK. */
object Reporter {
    /** The install referrer (AppsFlyer's conversion data as JSON). */
    fun reportReferrer(json: String) {
        EventReporter.report("af", "referrer", json)
    }
}
