package com.bravavik.android.report

/**
 * Event reports of the v3 format (en, then the fields of the action). The analytics service is not rebuilt:
 * reports go to the event log.
 */
object EventReporter {
    fun sendV3(en: String, params: List<String>) {
        com.bravavik.android.event.EventReporter.onOneEvent(en, params.getOrNull(1) ?: "", params)
    }
}
