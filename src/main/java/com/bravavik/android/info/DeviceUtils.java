/*
 * Subclass of device.DeviceInfo that adds three static aliases, each forwarding to an inherited
 * getter; the IMEI slot index passes through unchanged.
 */
package com.bravavik.android.info;

import com.bravavik.android.device.DeviceInfo;

/**
 * The report SDK's name for device.DeviceInfo, with the getters it calls under other names.
 */
public class DeviceUtils extends DeviceInfo {

    public static String getImei(int slotIdx) {
        return getImeiBySlot(slotIdx);
    }

    public static String getRomName() {
        return getOsName();
    }

    public static String getRomVersion() {
        return getOsVersion();
    }
}
