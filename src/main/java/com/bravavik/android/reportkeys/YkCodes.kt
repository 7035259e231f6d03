/*
 * Holds three internal codes; codeS and codeC repeat the values of ReportKeys.codeS and codeC.
 */
package com.bravavik.android.reportkeys

object YkCodes {

    internal const val codeYk = "yk"

    internal const val codeS = "s"

    internal const val codeC = "c"
}
