/*
 * Timing helpers over an in-memory map of timestamps; timeConsumed returns an empty string.
 */
package com.bravavik.android.kit

import android.util.Log

fun timeConsumed(key: String) = ""
private val timings = mutableMapOf<String, Long>()

/**
 * 计算耗时
 */
private fun consumeTime(key: String): String {
    val k = "{$key}_next"
    // Only when both entries exist is their difference logged and returned and both removed;
    // otherwise the result is empty.
    if (timings.containsKey(key) && timings.containsKey(k)) {
        val next = timings[k]!!
        val start = timings[key]!!
        val consumeTime = next - start
        Log.d("${key}_TimeConsumingUtils", "$key\u8017\u65f6:${consumeTime}")
        timings.remove(key)
        timings.remove(k)
        return "$key\u8017\u65f6:${consumeTime}"
    }
    return ""
}
