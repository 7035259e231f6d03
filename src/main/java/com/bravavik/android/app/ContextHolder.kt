/*
 * attach keeps only the application context of what it is given, so an activity is never held;
 * context stays null until attach runs.
 */
package com.bravavik.android.app

import android.content.Context

/** Holds the application context the SDK bridge is given. */
class ContextHolder private constructor() {
    var context: Context? = null
        private set

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        @JvmField
        val instance = ContextHolder()
    }
}
