/*
 * Static pass-throughs to device.DeviceInfo for two identifiers; the private constructor blocks
 * instances, and nothing is cached here.
 */
package com.bravavik.android.devicestore;

import com.bravavik.android.device.DeviceInfo;

/**
 * Identifiers beside the device id: the Android id and a second, app-generated id that stays
 * the same across launches.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    public static String getSecondaryId() {
        return DeviceInfo.getUuid(true);
    }
}
