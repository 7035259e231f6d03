/*
 * All three write under the tag "AppInfo"; logError passes the throwable, so its stack trace is
 * logged along with its message, which may be null.
 */
package com.bravavik.android.appinfo

import android.util.Log

/**
 * Log output of the app-info helpers in this package.
 */
object Logger {
    private const val TAG = "AppInfo"

    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    fun logWarn(msg: String) {
        Log.w(TAG, msg)
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
