/*
 * Holds four internal codes; codeZzP equals the event name that sendZzEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object ZzCodes {

    internal const val codeZzP = "zz_p"

    internal const val codeZzS = "zz_s"

    internal const val codePdC = "pd_c"

    internal const val codeSiS = "si_s"
}
