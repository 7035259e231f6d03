package com.zm.common.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * The app's log: android.util.Log under a tag, on while logging is enabled (debuggable builds, or switched on by
 * setLogEnable).
 */
object LogUtils {
    private const val DEFAULT_TAG = "LogUtils"
    private const val SP_NAME = "log_config"
    private const val KEY_ENABLE = "log_enable"
    private var enabled = true

    class Logger(private val tag: String) {
        fun d(msg: String) {
            if (enabled) Log.d(tag, msg)
        }

        fun d(throwable: Throwable) {
            if (enabled) Log.d(tag, Log.getStackTraceString(throwable))
        }

        fun i(msg: String) {
            if (enabled) Log.i(tag, msg)
        }

        fun e(throwable: Throwable, msg: String) {
            if (enabled) Log.e(tag, msg, throwable)
        }
    }

    fun tag(tag: String) = Logger(tag)

    fun debug(tag: String, msg: String) = tag(tag).d(msg)

    fun i(msg: String) = tag(DEFAULT_TAG).i(msg)

    fun e(msg: String) {
        if (enabled) Log.e(DEFAULT_TAG, msg)
    }

    /** Logging follows the build (debuggable or not) unless it was switched on or off by setLogEnable. */
    fun logAuto(context: Context) {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        enabled = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLE, debuggable)
    }

    fun setLogEnable(context: Context, enable: Boolean) {
        enabled = enable
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLE, enable).apply()
    }
}
