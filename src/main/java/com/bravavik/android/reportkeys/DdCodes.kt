/*
 * Holds three internal string codes; codeDdP equals the event name that sendDdPEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object DdCodes {

    internal const val codeDdS = "dd_s"

    internal const val codeDdP = "dd_p"

    internal const val codeDdC = "dd_c_"
}
