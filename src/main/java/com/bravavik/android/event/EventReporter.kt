/*
 * Forwards reports to ReportApi. report gathers its varargs into a list for onOneEvent. The UDI
 * variants go to ReportApi's no-null UDI call, and onSyhOneEventWithUdi fixes the event name to
 * "syh".
 */
package com.bravavik.android.event

import com.bravavik.android.reportapi.ReportApi

/** Event reports (en, sub-event, parameters), handed on to the report SDK (ReportApi), which sends them. */
object EventReporter {
    fun report(en: String, subEn: String, vararg params: String?) = onOneEvent(en, subEn, params.toList())

    fun onOneEvent(en: String, subEn: String, params: List<String?>) = ReportApi.onOneEvent(en, subEn, params)

    /** Sent only once the device has its UDI, which goes with the event. */
    fun onOneEventWithUdi(en: String, subEn: String, params: List<String?>) =
        ReportApi.onOneEventWithUdiNoNull(en, subEn, params)

    fun onSyhOneEventWithUdi(subEn: String, params: List<String?>) = onOneEventWithUdi("syh", subEn, params)
}
