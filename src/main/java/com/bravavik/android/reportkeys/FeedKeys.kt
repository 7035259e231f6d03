/*
 * Holds three internal keys; codeFd equals the event name that sendFdEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object FeedKeys {

    internal const val codeFc = "f_c"

    internal const val codeFs = "f_s"

    internal const val codeFd = "fd"
}
