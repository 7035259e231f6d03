/*
 * Holds two internal string codes, visible only inside this module.
 */
package com.bravavik.android.reportkeys

object ZmfkCodes {

    internal const val codeZmfk = "zmfk"

    internal const val codeR = "r"

}
