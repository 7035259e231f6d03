package com.bravavik.android.log

import android.util.Log

/** The launcher SDK's log (also imported under the names LogUtils and LauncherLog). */
object Logger {
    private const val TAG = "LauncherSdk"

    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    fun logError(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }

    fun log(throwable: Throwable?) = logError(throwable)
}
