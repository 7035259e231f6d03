/*
 * One yes-or-no check; returning false withholds privacy access for the device.
 */
package com.bravavik.android.device;

/**
 * Extra privacy gate for devices on a block list; DeviceInfo.isPrivacyGranted asks it when set.
 */
public interface BlackDeviceController {
    boolean canAccessPrivacy();
}
