/*
 * Holds two internal string codes, visible only inside this module.
 */
package com.bravavik.android.reportkeys

object KkCodes {

    internal const val codeKkP = "kk_p"

    internal const val codeKkS = "kk_s"
}
