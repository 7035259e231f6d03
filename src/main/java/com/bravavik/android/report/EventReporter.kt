/*
 * Routes reports to event.EventReporter. The helpers format their values as strings, with booleans
 * sent as "1" or "0". It also holds shared mutable settings: the upload base URL and the
 * application context.
 */
package com.bravavik.android.report

import android.content.Context

/**
 * Event reports of the v3 format (en, then the fields of the action), and the launcher SDK's events (en, sub-event,
 * parameters). The analytics service is not rebuilt: reports go to the event log.
 */
object EventReporter {
    fun sendV3(en: String, params: List<String>) {
        // Example: params ["a", "b", "c"] goes out as sub-event "b" with all three fields; with
        // fewer than two fields the sub-event is empty.
        com.bravavik.android.event.EventReporter.onOneEvent(en, params.getOrNull(1) ?: "", params)
    }

    @JvmStatic
    fun report(en: String, subEn: String, vararg params: String?) =
        com.bravavik.android.event.EventReporter.report(en, subEn, *params)

    /** The device SDK's events, whose fields come as a list (none when null). */
    @JvmStatic
    fun report(en: String, subEn: String, params: List<String?>?) = report(en, subEn, *(params ?: emptyList()).toTypedArray())

    /** The device's channel qid changed from oldQid to newQid; source tells which request brought it. */
    @JvmStatic
    fun onQidChange(oldQid: String?, newQid: String?, source: Int) = report("qid", "c", oldQid, newQid, source.toString())

    /** An anchor sync is sent: provider type, stored and current anchor, and whether a region change caused it. */
    @JvmStatic
    fun reportConfig(type: Int, anchor: Int, currentAnchor: Int, isChange: Boolean) =
        report("anchor", "a", type.toString(), anchor.toString(), currentAnchor.toString(), if (isChange) "1" else "0")

    /** The anchor sync's answer: the server's code and message (negative codes are local failures). */
    @JvmStatic
    fun reportSyncResult(code: Int, message: String?) = report("anchor", "r", code.toString(), message)

    /** Where the SDK's batched reports are uploaded: the backend's api host. */
    class SdkConfig {
        @JvmField
        var baseUrl: String = "https://api.example/"
    }

    /**
     * One shared instance whose baseUrl is mutable, so a change to it is seen by every reader of
     * sdkConfig.
     */
    @JvmField
    val sdkConfig = SdkConfig()

    /** The application context, set when the report SDK (core.EventReporter) is initialised. */
    @JvmField
    var appContext: Context? = null
}
