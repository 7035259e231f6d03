/*
 * Reads manifest meta-data through MetaDataUtils, with a 10-second fallback for the timeout.
 */
package com.bravavik.android.util

import com.bravavik.android.utils.MetaDataUtils

/** Report-server settings written in the manifest's meta-data. */
object ServerConfig {
    private const val DEFAULT_TIMEOUT = 10

    fun getString(key: String): String = MetaDataUtils.getString(key)

    /** Seconds; the manifest's NEW_DATAREPORT_TIMEOUT when it holds a number. */
    fun getTimeout(): Int = getString("NEW_DATAREPORT_TIMEOUT").toIntOrNull() ?: DEFAULT_TIMEOUT
}
