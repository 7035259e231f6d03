/*
 * One shared instance, reachable from Java as a static field, holds a mutable Config whose
 * urlConfig starts null.
 */
package com.bravavik.android.core

import com.bravavik.android.anchor.UrlConfig

/** Holds the SDK's settings; its UrlConfig gives the API path prefix and suffix (none set in this app). */
class SdkManager {
    val config = Config()

    class Config {
        var urlConfig: UrlConfig? = null
    }

    companion object {
        @JvmField
        val instance = SdkManager()
    }
}
