/*
 * Immutable value object whose private constructor is reached only through
 * DeviceConfigBuilder.build, which takes every value up front and passes each through unchanged.
 * DeviceScaleInfo is the one mutable part: scaleX and scaleY start at 0 and can still be changed
 * after the config is built.
 */
package com.bravavik.android.sdk

/** The device configuration OunSdk starts with (app, channel and device ids, device scale). */
class OunBaseConfig private constructor(
    val appId: String?,
    val qid: String?,
    val channel: String?,
    val appKey: String?,
    val deviceKey: String?,
    val drmDeviceId: String?,
    val newAlgorithm: Boolean,
    val idAccessAllowed: Boolean,
    val scale: DeviceScaleInfo
) {
    class DeviceScaleInfo {
        var scaleX = 0f
        var scaleY = 0f
    }

    class DeviceConfigBuilder(
        private val appId: String?,
        private val qid: String?,
        private val channel: String?,
        private val appKey: String?,
        private val deviceKey: String?,
        private val drmDeviceId: String?,
        private val newAlgorithm: Boolean,
        private val idAccessAllowed: Boolean,
        private val scale: DeviceScaleInfo
    ) {
        /**
         * Each build makes a new config, but all of them share the builder's single
         * DeviceScaleInfo instance.
         */
        fun build() = OunBaseConfig(appId, qid, channel, appKey, deviceKey, drmDeviceId, newAlgorithm, idAccessAllowed, scale)
    }
}
