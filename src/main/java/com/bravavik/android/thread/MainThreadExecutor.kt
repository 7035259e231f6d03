/*
 * Lazy singleton holding one Handler on the main looper. On the main thread the runnable runs
 * before runOnUiThread returns; from any other thread it is queued, so the caller can't assume it
 * has run.
 */
package com.bravavik.android.thread

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread: at once when already there, otherwise posted to the main looper.
 */
class MainThreadExecutor private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    companion object {
        private val executor by lazy { MainThreadExecutor() }

        fun getInstance(): MainThreadExecutor = executor
    }
}
