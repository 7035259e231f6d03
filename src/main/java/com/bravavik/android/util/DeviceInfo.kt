/*
 * Builds a RegionInfo from the locale snapshot's country and offsets, adding the default language
 * and time-zone id of the JVM.
 */
package com.bravavik.android.util

import android.content.Context
import java.util.Locale
import java.util.TimeZone

/** Region of the device for reports: RegionInfo's snapshot, with language and time-zone id. */
object DeviceInfo {
    class RegionInfo(
        val country: String,
        val timeZoneOffset: String,
        val timeZoneOffsetGmt: String,
        val language: String,
        val timezone: String
    )

    fun getRegionInfo(context: Context): RegionInfo {
        /**
         * Fully qualified because the nested RegionInfo declared above shadows the util one inside
         * this object.
         */
        val snapshot = com.bravavik.android.util.RegionInfo.getLocaleSnapshot(context)
        return RegionInfo(snapshot.country, snapshot.timeZoneOffset, snapshot.timeZoneOffsetGmt,
            Locale.getDefault().language, TimeZone.getDefault().id)
    }
}
