package com.bravavik.android.wiff8buWY

object ZmfkCodes {

    /**
     * The value is reported as written, and renaming the constant leaves the string unchanged.
     */
    internal const val codeZmfk = "zmfk"

    internal const val codeR = "r"

}
