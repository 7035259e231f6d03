/*
 * stopRingService has an empty body, so calling it has no effect.
 */
package com.bravavik.android.toolkit

/**
 * Service helpers of the ring player. The app runs no separate ring service (RingUtil plays in
 * process), so there is nothing to stop.
 */
object ServiceUtil {
    fun stopRingService() {
    }
}
