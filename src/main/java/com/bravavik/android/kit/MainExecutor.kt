/*
 * Executor that posts every task to the main looper; cancelAll() drops the tasks still pending
 * there.
 */
package com.bravavik.android.kit

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())
    override fun execute(r: Runnable) {
        handler.post(r)
    }

    fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }

}
