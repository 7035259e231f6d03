/*
 * Holds three internal codes; codeWdP equals the event name that sendWdPEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object WdCodes {

    internal const val codeWdP = "wd_p"

    internal const val codeOnC = "on_c"

    internal const val codeWdS = "wd_s"
}
