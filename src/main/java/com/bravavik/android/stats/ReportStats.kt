/*
 * Each method makes one fixed EventReporter.report call, sharing the first argument "wl" and
 * differing only in the second string.
 */
package com.bravavik.android.stats

import com.bravavik.android.event.EventReporter

/** Reports of the agreement dialog's buttons. */
object ReportStats {
    fun reportDismiss() = EventReporter.report("wl", "xy_d")

    fun reportDisagreeClick() = EventReporter.report("wl", "xy_dag")

    fun reportAgreePrompt() = EventReporter.report("wl", "xy_ag")
}
