/*
 * Stateful: each call compares against the previous call's reading and then stores the new one.
 */
package com.bravavik.android.netspeed

import android.net.TrafficStats

/** The received-bytes rate of the device, from TrafficStats, between two calls. */
class NetSpeed {
    private var lastBytes = -1L
    private var lastTime = 0L

    /** KB/s since the previous call (0 on the first call or when the counter is unsupported). */
    fun getNetSpeed(): Long {
        val bytes = TrafficStats.getTotalRxBytes()
        val now = System.currentTimeMillis()
        val speed = if (lastBytes < 0 || bytes == TrafficStats.UNSUPPORTED.toLong() || now <= lastTime) 0L
        else ((bytes - lastBytes) * 1000 / (now - lastTime) / 1024).coerceAtLeast(0)
        // When unsupported, the stored value is -1, so the next call also returns 0.
        lastBytes = bytes
        lastTime = now
        return speed
    }
}
