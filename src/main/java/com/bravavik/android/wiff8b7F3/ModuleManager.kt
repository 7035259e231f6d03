package com.bravavik.android.wiff8b7F3

import com.bravavik.android.wiffU4jVR.DeviceInfo

/** Starts the battery (BH) module: the wiffU4jVR.DeviceInfo platform, which starts BHPro. */
object ModuleManager {
    object Initializer {
        fun initialize() = DeviceInfo.preInitIfAllowed()

        fun start() = DeviceInfo.initIfAllowed()
    }
}
