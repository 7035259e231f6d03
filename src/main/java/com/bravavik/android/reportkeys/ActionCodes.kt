/*
 * Holds five short string codes as internal constants, readable only inside this module.
 */
package com.bravavik.android.reportkeys

object ActionCodes {
    internal const val codeL = "l"

    internal const val codeI = "i"

    internal const val codeOnA = "on"

    internal const val codeA = "a"

    internal const val codeO = "o"
}
