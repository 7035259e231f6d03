package com.bravavik.android.report

import android.content.Context

/**
 * Event reports of the v3 format (en, then the fields of the action), and the launcher SDK's events (en, sub-event,
 * parameters). The analytics service is not rebuilt: reports go to the event log.
 */
object EventReporter {
    fun sendV3(en: String, params: List<String>) {
        com.bravavik.android.event.EventReporter.onOneEvent(en, params.getOrNull(1) ?: "", params)
    }

    @JvmStatic
    fun report(en: String, subEn: String, vararg params: String?) =
        com.bravavik.android.event.EventReporter.report(en, subEn, *params)

    /** Where the SDK's batched reports are uploaded: the backend's api host. */
    class SdkConfig {
        @JvmField
        var baseUrl: String = "https://api.example/"
    }

    @JvmField
    val sdkConfig = SdkConfig()

    /** The application context, set when the report SDK (core.EventReporter) is initialised. */
    @JvmField
    var appContext: Context? = null
}
