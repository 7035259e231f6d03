package com.bravavik.android.util

/** Config values as numbers. */
object ValueUtils {
    /** The text as a Float; 0 when it is empty or not a number. */
    fun convert(value: String?): Float = value?.toFloatOrNull() ?: 0f
}
