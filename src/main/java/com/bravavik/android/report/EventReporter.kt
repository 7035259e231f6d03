package com.bravavik.android.report

/** The launcher SDK's events (en, sub-event, parameters), sent as the app's event reports. */
object EventReporter {
    @JvmStatic
    fun report(en: String, subEn: String, vararg params: String?) =
        com.bravavik.android.event.EventReporter.report(en, subEn, *params)

    /** Where the SDK's batched reports are uploaded: the backend's api host. */
    class SdkConfig {
        @JvmField
        var baseUrl: String = "https://api.example/"
    }

    @JvmField
    val sdkConfig = SdkConfig()
}
