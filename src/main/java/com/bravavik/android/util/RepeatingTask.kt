package com.bravavik.android.util

import android.os.Handler
import android.os.Looper

/**
 * Delays are consumed in order and must be non-empty, or scheduleNext fails on the first call.
 */
class RepeatingTask(val callback: (RepeatingTask) -> Unit, val delays: Array<Long>, val repeat: Boolean) : Runnable {
    val handler = Handler(Looper.getMainLooper())
    var isRunning = false
    var index = 0

    override fun run() {
        // Past the last delay, a false repeat flag stops the task; a true flag keeps reusing the
        // last delay indefinitely.
        if (index >= delays.size) {
            if (!repeat) {
                handler.removeCallbacks(this)
                isRunning = false
                return
            }
            index = delays.size - 1
        }
        callback(this)
        scheduleNext()
    }

    fun scheduleNext() {
        val delay = delays[index]
        handler.postDelayed(this, delay)
        // The index advances after posting, so the next run reads the following delay.
        index++
    }
}
