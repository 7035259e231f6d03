package com.bravavik.android.daily

/**
 * Stand-in for the launcher SDK's daily-report module (its server-side configuration is not
 * available): the daily report is off.
 */
object DailyReportHelper {
    private val config = Config()

    fun getConfig(): Config = config

    class Config {
        fun isEnabled(): Boolean = false
    }
}
