/*
 * The event's second argument is params[1], or "" when the list has fewer than two items; the
 * whole list goes along as well.
 */
package com.bravavik.android.actionlog

import com.bravavik.android.event.EventReporter

/**
 * Click actions of the user. The analytics service is not rebuilt: actions go to the event log (EventReporter).
 */
object BuActionLogUtils {
    fun saveClickAction(en: String, params: List<String>) {
        EventReporter.onOneEvent(en, params.getOrNull(1) ?: "", params)
    }
}
