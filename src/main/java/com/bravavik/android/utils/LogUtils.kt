/*
 * Every call goes straight to Logger; instance is the object itself, so LogUtils.instance.logInfo
 * and LogUtils.logInfo do the same.
 */
package com.bravavik.android.utils

import com.bravavik.android.log.Logger

/** The bundled library's log, written through the launcher SDK's Logger. */
object LogUtils {
    /** Java callers reach it as LogUtils.instance. */
    @JvmField
    val instance = this

    fun logInfo(msg: String?) = Logger.logInfo(msg)

    fun logError(throwable: Throwable?) = Logger.logError(throwable)
}
