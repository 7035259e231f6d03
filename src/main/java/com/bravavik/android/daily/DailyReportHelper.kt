package com.bravavik.android.daily

/** The daily report's settings; the daily report is off in this app. */
object DailyReportHelper {
    class Config(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    fun getConfig() = Config(false)
}
