// Stand-in for the detection SDK's utilities: its log line goes to the app's log; no filter value is filtered.
package com.bravavik.android.utils

import com.bravavik.android.log.Logger

object SdkUtils {
    fun logInfo(msg: String) = Logger.logInfo(msg)

    fun isFiltered(filterValue: String): Boolean = false
}
