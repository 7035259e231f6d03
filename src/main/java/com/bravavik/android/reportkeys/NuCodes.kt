/*
 * Holds two internal string codes that only this module can read.
 */
package com.bravavik.android.reportkeys

object NuCodes {

    internal const val codeNud = "nud"

    internal const val codeNu = "nu"
}
