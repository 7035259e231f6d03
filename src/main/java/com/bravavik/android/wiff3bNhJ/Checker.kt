package com.bravavik.android.wiff3bNhJ

/**
 * Gate consulted on the main thread before a queued dialog is shown.
 */
interface Checker {
    fun check(): Boolean
}
