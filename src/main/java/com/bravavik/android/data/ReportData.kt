package com.bravavik.android.data

import configs.Constants

/** Parameters of the report events. */
object ReportData {
    /** The version event: the page it comes from ("1" the main page, "2" the review page) and the app version. */
    fun getFirstVersionReportData(page: String): List<String?> = listOf(page, Constants.VERSION)
}
