/*
 * Sends the launcher's own events under event name "sdk", each with its own sub-event, turning
 * booleans into "1" or "0" and the install time into its decimal string. uploadLaunchSource goes
 * through the shared instance, while the other senders live on the companion.
 */
package com.bravavik.android.report

import com.bravavik.android.event.EventReporter

/** The launcher SDK's own reports (online time, launch source), sent as events. */
class ReportManager private constructor() {

    fun uploadLaunchSource(packageName: String, appName: String, isSysApp: Boolean, lastInstallTime: Long) {
        EventReporter.report("sdk", "launch_source", packageName, appName, if (isSysApp) "1" else "0", lastInstallTime.toString())
    }

    companion object {
        @JvmField
        val instance = ReportManager()

        /** An online-time report: its fields in order. */
        fun sendReport(fields: List<String>) {
            // Goes through onOneEvent, so the list is passed as given, without the vararg step.
            EventReporter.onOneEvent("sdk", "online", fields)
        }

        /** The battery SDK (BHPro) was turned on (1) or off (0). */
        fun reportBHProStatus(enabled: Boolean) {
            EventReporter.report("sdk", "bhpro", if (enabled) "1" else "0")
        }

        /** The battery SDK (BHPro) was started. */
        fun reportInit() {
            EventReporter.report("sdk", "bhpro_init")
        }
    }
}
