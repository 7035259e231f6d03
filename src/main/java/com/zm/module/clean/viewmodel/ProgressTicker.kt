/*
 * Drives timed progress with main-thread Handler posts: start drops any earlier run, then reports
 * 0 through 100 and calls onDone once.
 */
package com.zm.module.clean.viewmodel

import android.os.Handler
import android.os.Looper

/** Counts 0..100 one step at a time on the main thread over the given duration, then calls onDone. */
internal class ProgressTicker {
    private val handler = Handler(Looper.getMainLooper())

    fun start(durationMs: Int, onProgress: (Int) -> Unit, onDone: () -> Unit) {
        cancel()
        // 3000 ms gives 30 ms steps. Below 100 ms the division gives 0, so the step becomes 1 ms.
        val step = (durationMs / 100L).coerceAtLeast(1L)
        fun tick(value: Int) {
            onProgress(value)
            if (value < 100) handler.postDelayed({ tick(value + 1) }, step)
            else onDone()
        }
        handler.post { tick(0) }
    }

    fun cancel() = handler.removeCallbacksAndMessages(null)
}
