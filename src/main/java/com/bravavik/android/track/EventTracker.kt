/*
 * Every call ends in BigDataReport.reportEventWithParams; the list forms pass an empty sub-event,
 * and the three-argument track drops a null param, leaving an empty list.
 */
package com.bravavik.android.track

import com.bravavik.android.reportkeys.BigDataReport

/** User-action events, reported through BigDataReport. */
object EventTracker {
    fun sendEvent(en: String, params: List<String>) = BigDataReport.reportEventWithParams(en, "", params)

    fun track(en: String, params: List<String>) = sendEvent(en, params)

    /** An event with its sub-event and at most one parameter. */
    fun track(en: String, subEn: String, param: String? = null) =
        BigDataReport.reportEventWithParams(en, subEn, listOfNotNull(param))
}
