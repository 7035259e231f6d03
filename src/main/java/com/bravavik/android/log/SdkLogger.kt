/*
 * Two static aliases that route to Logger's info and error output under its tag.
 */
package com.bravavik.android.log

/** The SDK's log: messages and exceptions go to the launcher log. */
object SdkLogger {
    @JvmStatic
    fun logMessage(msg: String) = Logger.logInfo(msg)

    @JvmStatic
    fun logException(throwable: Throwable?) = Logger.logError(throwable)
}
