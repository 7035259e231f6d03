/*
 * Holds three internal keys; codeNr equals the event name that sendNrEvent hardcodes.
 */
package com.bravavik.android.reportkeys

/**
 * 上报Key
 */
object ReportKeys {

    internal const val codeNr = "nr"

    internal const val codeC = "c"

    internal const val codeS = "s"
}
