/*
 * Runs the speed-up screen's clean on its own ProgressTicker, turning each step from 0 to 100 into
 * the amount still left.
 */
package com.zm.module.clean.viewmodel

import androidx.lifecycle.ViewModel

/** The speed-up screen's timed clean: the shown amount counts down from cleanValue to 0. */
class PhoneAddSpeedViewModel : ViewModel() {
    private val ticker = ProgressTicker()

    /** A cleanable amount in MB when the caller gives none. */
    fun defaultCleanValue(): Int = (100..500).random()

    /**
     * Integer maths: cleanValue 300 at step 25 reports 300 × 75 / 100 = 225, and step 100 reports
     * 0.
     */
    fun startClean(cleanValue: Int, durationMs: Int, onProgress: (Int) -> Unit, onDone: () -> Unit) =
        ticker.start(durationMs, { onProgress(cleanValue * (100 - it) / 100) }, onDone)

    fun release() = ticker.cancel()

    override fun onCleared() = release()
}
