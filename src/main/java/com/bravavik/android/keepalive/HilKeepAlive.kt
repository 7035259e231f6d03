package com.bravavik.android.keepalive

/** The keep-alive service is not part of this app: it never runs. */
object HilKeepAlive {
    fun isAlive(): Boolean = false
}
