/*
 * Thin facade over android.util.Log with a plain and a WithTag method for each of five levels. The
 * plain method uses the fixed TAG and the WithTag method takes the caller's tag. Calls here ignore
 * the loggingEnabled switch in the String extensions.
 */
package com.bravavik.android.utils

import android.util.Log

object Logger {
    private const val TAG = "AgileFrame"

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * Exposes the default TAG read-only, so callers can match it in their own WithTag calls.
     */
    val tag: String
        get() = TAG

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun debugWithTag(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun errorWithTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun infoWithTag(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun verbose(msg: String) {
        Log.v(TAG, msg)
    }

    fun verboseWithTag(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun warnWithTag(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
