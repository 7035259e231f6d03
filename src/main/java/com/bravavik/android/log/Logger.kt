/*
 * Writes every launcher log line under one fixed tag. The log, debug and error names are aliases
 * that delegate to logError and logDebug.
 */
package com.bravavik.android.log

import android.util.Log

/** The launcher SDK's log (also imported under the names LogUtils and LauncherLog). */
object Logger {
    private const val TAG = "LauncherSdk"

    /** A null message (an absent value) is written as "null": android.util.Log refuses a null message. */
    @JvmStatic
    fun logInfo(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun logDebug(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun logError(throwable: Throwable?) {
        // The throwable's message becomes the log text and its stack trace is attached.
        Log.e(TAG, throwable?.message, throwable)
    }

    @JvmStatic
    fun log(throwable: Throwable?) = logError(throwable)

    /** The report SDK's names for a debug line and an error. */
    @JvmStatic
    fun debug(msg: String) = logDebug(msg)

    @JvmStatic
    fun error(throwable: Throwable?) = logError(throwable)
}
