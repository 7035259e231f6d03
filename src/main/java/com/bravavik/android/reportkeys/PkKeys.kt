/*
 * Holds one internal code, equal to the event name that sendPkEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object PkKeys {

    internal const val codePk = "pk"
}
