package com.android.sdk.oun.infomation

import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.device.DeviceInfo

/** What the launcher SDK knows of this install. */
object InformationCenter {

    /** The install channel is built into this app, so it counts as written from the first start. */
    fun isChannelWritten(): Boolean = true

    /** The device's unique id, once the device has one; empty before. */
    fun getUdi(): String = DeviceInfo.getUdi() ?: ""

    /** Whether this start is the app's first since it was installed. */
    fun isInstalled(): Boolean = LauncherSP.firstRunTimeLong == 0L
}
