/*
 * Runs a daemon java.util.Timer that samples NetSpeed after delayTime and then every periodTime
 * milliseconds, posting each reading to the given Handler. Set the delays before startSpeedTimer,
 * because they are read only when scheduling.
 */
package com.bravavik.android.netspeed

import android.content.Context
import android.os.Handler
import android.os.Message
import java.util.Timer
import java.util.TimerTask

/** Samples NetSpeed periodically and sends Message(what = NET_SPEED_TIMER_DEFAULT, obj = KB/s as a String). */
class NetSpeedTimer(private val context: Context?, private val netSpeed: NetSpeed, private val handler: Handler) {
    private var delayTime = 1000L
    private var periodTime = 1000L
    private var timer: Timer? = null

    fun setDelayTime(delayTime: Long): NetSpeedTimer = apply { this.delayTime = delayTime }

    fun setPeriodTime(periodTime: Long): NetSpeedTimer = apply { this.periodTime = periodTime }

    fun startSpeedTimer() {
        // Any running timer is cancelled first, so restarting leaves one sampler per object.
        stopSpeedTimer()
        // Primes NetSpeed's baseline, so the first posted sample is a real rate rather than the
        // first-call 0.
        netSpeed.getNetSpeed()
        timer = Timer("NetSpeedTimer", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread; the Handler delivers the string on its own looper.
                    handler.sendMessage(Message.obtain(handler, NET_SPEED_TIMER_DEFAULT, netSpeed.getNetSpeed().toString()))
                }
            }, delayTime, periodTime)
        }
    }

    fun stopSpeedTimer() {
        timer?.cancel()
        timer = null
    }

    companion object {
        const val NET_SPEED_TIMER_DEFAULT = 101010
    }
}
