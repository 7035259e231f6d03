/*
 * Holds eight internal string codes. codeOn has the same value as ActionCodes.codeOnA and as the
 * "on" that sendOnEvent writes into its log line, so one value can be reached through several
 * constants.
 */
package com.bravavik.android.reportkeys

object InterchangeCodes {

    internal const val codeUiR = "ui_r"

    internal const val codeInterchange2 = "interchange2"

    internal const val codePbCha = "pb_cha"

    internal const val codeInterchange3 = "interchange3"

    internal const val codeInterchange4 = "interchange4"

    internal const val codeUiRe = "ui_re"

    internal const val codeInterchange1 = "interchange1"

    internal const val codeOn = "on"
}
