/*
 * Lazily built singleton, reached through instance, that writes debug lines under the tag Logger.
 */
package com.bravavik.android.logging

import android.util.Log

/**
 * Debug log lines under one tag.
 */
class Logger private constructor() {

    fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "Logger"

        val instance: Logger by lazy { Logger() }
    }
}
