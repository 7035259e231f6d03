/*
 * Provides String extension functions that log the receiver at a chosen level through
 * android.util.Log. All five route through one private function, which drops every message while
 * the package-level loggingEnabled switch is off.
 */
package com.bravavik.android.utils

import android.util.Log
import com.agile.frame.utils.LEVEL

// 属性 - 日志启用状态
private var _isEnabled = true
/**
 * Wraps the private flag, which starts as true, so logging is on until something sets it to false.
 */
var loggingEnabled: Boolean
    get() = _isEnabled
    set(value) {
        _isEnabled = value
    }

// 静态常量
const val DEFAULT_TAG = "AgileFrame"

// 扩展函数
fun String.logInfo(tag: String = DEFAULT_TAG) {
    log(LEVEL.I, tag, this)
}

fun String.logDebug(tag: String = DEFAULT_TAG) {
    log(LEVEL.D, tag, this)
}

fun String.logError(tag: String = DEFAULT_TAG) {
    log(LEVEL.E, tag, this)
}

fun String.logVerbose(tag: String = DEFAULT_TAG) {
    log(LEVEL.V, tag, this)
}

fun String.logWarn(tag: String = DEFAULT_TAG) {
    log(LEVEL.W, tag, this)
}

private fun log(level: LEVEL, tag: String, content: String) {
    // Checked on every call, so turning the switch off silences all five extensions at once.
    if (!loggingEnabled) return
    when (level) {
        LEVEL.V -> Log.v(tag, content)
        LEVEL.D -> Log.d(tag, content)
        LEVEL.I -> Log.i(tag, content)
        LEVEL.W -> Log.w(tag, content)
        LEVEL.E -> Log.e(tag, content)
    }
}
