/*
 * Hands out lightweight Logger objects bound to a caller-chosen tag. tag, getLogger and create are
 * identical factories. The top-level error and writeLog use the fixed TagLogger tag.
 */
package com.bravavik.android.log

import android.util.Log

/** Tagged log of the bundled library and the app's modules. */
object TagLogger {
    private const val DEFAULT_TAG = "TagLogger"

    class Logger(private val tag: String) {
        fun d(msg: String) {
            Log.d(tag, msg)
        }

        fun d(throwable: Throwable) {
            // Throwables are logged as their full stack-trace text, not passed as a separate
            // argument.
            Log.d(tag, Log.getStackTraceString(throwable))
        }

        fun i(msg: String) {
            Log.i(tag, msg)
        }

        fun e(msg: String) {
            Log.e(tag, msg)
        }

        fun e(throwable: Throwable) {
            Log.e(tag, Log.getStackTraceString(throwable))
        }
    }

    fun tag(tag: String) = Logger(tag)

    fun getLogger(tag: String) = Logger(tag)

    fun create(tag: String) = Logger(tag)

    fun error(throwable: Throwable) = Logger(DEFAULT_TAG).e(throwable)

    fun writeLog(msg: String) = Logger(DEFAULT_TAG).i(msg)
}
