package com.bravavik.android.event

import com.bravavik.android.log.Logger

/** Event reports (en, sub-event, parameters). The analytics service is not rebuilt: reports go to the log. */
object EventReporter {
    fun report(en: String, subEn: String, vararg params: String?) {
        Logger.logInfo("event en=$en subEn=$subEn params=${params.toList()}")
    }
}
