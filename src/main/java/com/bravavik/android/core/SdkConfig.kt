/*
 * Debug is always off, and a phone-state grant is only logged.
 */
package com.bravavik.android.core

import com.bravavik.android.log.Logger

/** The launcher SDK's switches. */
object SdkConfig {
    fun isDebug(): Boolean = false

    fun onPhoneStateGranted() = Logger.logInfo("READ_PHONE_STATE granted")
}
