/*
 * Reads the app module's generated DEBUG flag on every access.
 */
package com.bravavik.android.debug

/** Whether this is a debug build. */
object DebugConfig {
    val isDebugMode: Boolean
        get() = com.ys.peaswalk.BuildConfig.DEBUG
}
