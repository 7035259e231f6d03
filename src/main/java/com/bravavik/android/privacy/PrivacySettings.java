/*
 * Inverts DeviceInfo.isPrivacyGranted on every call, so the answer follows the grant; nothing is
 * stored here.
 */
package com.bravavik.android.privacy;

import com.bravavik.android.device.DeviceInfo;

/**
 * Whether the report SDK must leave out device identifiers: until the privacy controller (and the
 * black-device controller, when one is set) allow access.
 */
public class PrivacySettings {
    public static boolean isRestricted() {
        return !DeviceInfo.isPrivacyGranted();
    }
}
