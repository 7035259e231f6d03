/*
 * Relies on Kotlin's String?.equals, which is true for two nulls and false when only one side is
 * null.
 */
package com.bravavik.android.text

/**
 * String comparisons that accept nulls.
 */
object StringUtils {
    /**
     * True when both are null or both hold the same text (ignoring case when asked).
     */
    fun isEqual(first: String?, second: String?, ignoreCase: Boolean): Boolean {
        return first.equals(second, ignoreCase)
    }
}
