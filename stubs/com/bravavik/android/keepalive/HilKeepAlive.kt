package com.bravavik.android.keepalive

/**
 * Stand-in for the outside keep-alive SDK (not rebuilt): nothing keeps the process alive.
 */
object HilKeepAlive {
    fun isAlive(): Boolean = false
}
