package com.bravavik.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bravavik.android.device.DeviceInfo;

/**
 * Facts about this app from the package manager.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * The app's label, or "" when it can't be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The phone's device id (see DeviceInfo.getDeviceId2), "" until DeviceInfo may read it.
     */
    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId2();
    }
}
