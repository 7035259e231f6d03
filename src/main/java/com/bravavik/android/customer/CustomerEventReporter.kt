/*
 * Each call logs one event with type "customer" and the given sub-name as its name.
 */
package com.bravavik.android.customer

import com.bravavik.android.event.EventReporter

/**
 * Customer-service events. The analytics service is not rebuilt: events go to the event log (EventReporter).
 */
object CustomerEventReporter {
    fun sendCustomerEvent(subEn: String) {
        EventReporter.report("customer", subEn)
    }
}
