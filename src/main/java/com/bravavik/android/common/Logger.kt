/*
 * Wraps android.util.Log: info lines go out at info level and debug lines at debug level, and
 * logInfo always uses the fixed SdkLogger tag.
 */
package com.bravavik.android.common

import android.util.Log

/**
 * Log lines of the device and attribution SDK code: `Logger.impl.info(tag, msg)` from Java,
 * `Logger.logInfo(msg)` from Kotlin.
 */
object Logger {
    private const val TAG = "SdkLogger"

    @JvmField
    val impl = Impl()

    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    class Impl {
        fun info(tag: String, message: String) {
            Log.i(tag, message)
        }

        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }
    }
}
