package com.bravavik.android.track

import com.bravavik.android.wiff8buWY.BigDataReport

/** User-action events, reported through BigDataReport. */
object EventTracker {
    fun sendEvent(en: String, params: List<String>) = BigDataReport.reportEventWithParams(en, "", params)

    fun track(en: String, params: List<String>) = sendEvent(en, params)
}
