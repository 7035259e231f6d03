/*
 * Shares one lazily created main-looper Handler; anything posted to it runs on the main thread.
 */
package com.bravavik.android.handler

import android.os.Handler
import android.os.Looper

/**
 * One Handler on the main looper, for work (such as toasts) that must run on the main thread.
 */
object MainHandler {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun getHandler(): Handler = mainHandler
}
