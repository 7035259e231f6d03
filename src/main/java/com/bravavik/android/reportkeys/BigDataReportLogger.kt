/*
 * Gives every report one logging entry point, with a default tag that callers may override.
 */
package com.bravavik.android.reportkeys

/**
 * 通用 BigData 上报日志输出器。
 */
object BigDataReportLogger {

    const val DEFAULT_TAG = "BigDataReportV2Log"

    /**
     * 当前不输出任何日志。
     */
    fun log(msg: String, tag: String = DEFAULT_TAG) {

    }
}
