package com.bravavik.android.event

import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.log.Logger

/** Event reports (en, sub-event, parameters). The analytics service is not rebuilt: reports go to the log. */
object EventReporter {
    fun report(en: String, subEn: String, vararg params: String?) {
        Logger.logInfo("event en=$en subEn=$subEn params=${params.toList()}")
    }

    fun onOneEvent(en: String, subEn: String, params: List<String?>) = report(en, subEn, *params.toTypedArray())

    /** The device id (udi) goes with the event as its first parameter. */
    fun onOneEventWithUdi(en: String, subEn: String, params: List<String?>) =
        report(en, subEn, InformationCenter.getUdi(), *params.toTypedArray())

    fun onSyhOneEventWithUdi(subEn: String, params: List<String?>) = onOneEventWithUdi("syh", subEn, params)
}
