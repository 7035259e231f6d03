/*
 * Initializer groups two forwarding calls into deviceinfo.DeviceInfo, one for its pre-init step
 * and one for its init.
 */
package com.bravavik.android.module

import com.bravavik.android.deviceinfo.DeviceInfo

/** Starts the battery (BH) module: the deviceinfo.DeviceInfo platform, which starts BHPro. */
object ModuleManager {
    object Initializer {
        fun initialize() = DeviceInfo.preInitIfAllowed()

        fun start() = DeviceInfo.initIfAllowed()
    }
}
