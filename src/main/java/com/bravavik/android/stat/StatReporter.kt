/*
 * Maps the varargs onto EventLogger.logAction's name and list.
 */
package com.bravavik.android.stat

import com.bravavik.android.analytics.EventLogger

/** Push statistics: the event name, then its fields in order (a null field is sent as ""). */
object StatReporter {

    fun report(vararg fields: String?) {
        // With no name nothing is logged; a single field sends an empty list.
        if (fields.isEmpty()) return
        EventLogger.logAction(fields[0] ?: "", fields.drop(1).map { it ?: "" })
    }
}
