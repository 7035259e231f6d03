/*
 * Holds two internal keys; codeSp shares its value with ZqCodes.codeSp.
 */
package com.bravavik.android.reportkeys

object UserKeys {

    internal const val codeUserVT = "user_v_t"

    internal const val codeSp = "sp"

}
