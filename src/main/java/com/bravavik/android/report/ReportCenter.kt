/*
 * Sends event "wl" with sub-event "xy_p" and no fields.
 */
package com.bravavik.android.report

import com.bravavik.android.event.EventReporter

/** Reports of the launcher's screens. */
object ReportCenter {
    fun reportPolicyDialog() = EventReporter.report("wl", "xy_p")
}
