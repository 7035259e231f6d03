/*
 * Reports events to EventReporter, logging each one first through BigDataReportLogger, except in
 * sendVarargsEvent. Most paths end in reportEventWithParams, which passes an event name, a sub
 * name and a parameter list to onOneEventWithUdi. The send helpers fix the event name and take
 * only the sub name and up to two parameters. sendOnEvent calls onSyhOneEventWithUdi instead,
 * which takes no event name.
 */
package com.bravavik.android.reportkeys

import com.bravavik.android.event.EventReporter
import com.bravavik.android.util.ParamsHelper

/**
 * BigData上报工具类
 */
object BigDataReport {

    @JvmStatic
    fun reportEventWithParams(en: String, subEn: String, params: List<String?>) {
        BigDataReportLogger.log("en=${en},subEn=${subEn},params=${params}")
        EventReporter.onOneEventWithUdi(en, subEn, params)
    }

    @JvmStatic
    fun reportEvent(en: String, subEn: String) {
        reportEventWithParams(en, subEn, ParamsHelper.toList(null))
    }

    @JvmStatic
    fun reportEventWithNullableParams(en: String, subEn: String, p1: String? = null, p2 :String?= null) {
        // Both slots are always sent, so a missing p2 stays as null: sendNrEvent("x", "a") passes
        // [a, null].
        reportEventWithParams(en, subEn, listOf(p1, p2))
    }

    fun sendShEvent(sub_en: String, p1: String) {
        reportEventWithNullableParams("sh", sub_en, p1)
    }

    fun sendDdPEvent(sub_en: String) {
        reportEvent("dd_p", sub_en)
    }

    fun sendWdPEvent(sub_en: String) {
        reportEvent("wd_p", sub_en)
    }

    fun sendYkEvent(sub_en: String, p1: String) {
        reportEventWithNullableParams("yk", sub_en, p1)
    }

    fun sendQpEvent(sub_en: String) {
        reportEvent("qp", sub_en)
    }

    fun sendNrEvent(sub_en: String, p1: String, p2: String? = null) {
        reportEventWithNullableParams("nr", sub_en, p1, p2)
    }

    fun sendFdEvent(sub_en: String) {
        reportEvent("fd", sub_en)
    }

    fun sendPkEvent(sub_en: String) {
        reportEvent("pk", sub_en)
    }

    fun sendOnEvent(subEn: String, params: List<String?>) {
        BigDataReportLogger.log("en=on,subEn=${subEn},params=${params}")
        EventReporter.onSyhOneEventWithUdi(subEn, params)
    }

    /** The first start of a day: the Wi-Fi MAC address and the device's MAC address go with an "on" event. */
    fun sendOnEventFirstDay(wifiMac: String, mac: String) = sendOnEvent("first_day", listOf(wifiMac, mac))

    /**
     * Skips the logger and uses onOneEvent rather than the Udi variant; the vararg array is copied
     * into a list.
     */
    fun sendVarargsEvent(en: String, subEn : String, vararg params: String) {
        EventReporter.onOneEvent(en, subEn, params.toList())
    }

    fun sendZzEvent(sub_en : String){
        reportEvent("zz_p", sub_en)
    }

}
