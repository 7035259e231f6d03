/*
 * A single slot: register replaces any earlier service (null clears it), and getService returns
 * whatever was registered last.
 */
package com.bravavik.android.provider

/** Holds the service the host app registers for the launcher SDK: its start task and how the app was started. */
object ServiceProvider {

    interface Service {
        /** The host's task run once activation and the qid refresh have been asked for. */
        fun execute()

        /** How the app was started this time (InformationCenter.getInitialStartFrom when the host can't tell). */
        fun getStartFrom(): Int
    }

    @Volatile
    private var registered: Service? = null

    fun register(service: Service?) {
        registered = service
    }

    /** The registered service, null while the host has registered none. */
    fun getService(): Service? = registered
}
