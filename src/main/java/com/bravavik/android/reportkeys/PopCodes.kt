/*
 * Holds two internal string codes, readable only within this module.
 */
package com.bravavik.android.reportkeys

object PopCodes {

    internal const val codePop = "pop"

    internal const val codeWp = "wp"
}
