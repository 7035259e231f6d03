/*
 * Static lookups that turn package-manager failures into defaults ("", false, 0) instead of
 * throwing. The id helpers forward to DeviceInfo and to the oaid package's AppInfoUtils, which
 * shares this class's simple name, hence the fully qualified call.
 */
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
            // The catch also turns a null context's NullPointerException into "", after printing
            // the trace.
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
        // context is not used; the id comes from DeviceInfo alone.
        return DeviceInfo.getDeviceId2();
    }

    /**
     * The advertising id (OAID) the device is bound by, "" when none can be read.
     */
    public static String getBindInfo(Context context) {
        return com.bravavik.android.oaid.AppInfoUtils.getOaid(context);
    }

    /**
     * Label of the given installed package, or "" when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Unlike the other overload, failure here is silent, with no stack trace printed.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // FLAG_SYSTEM is set for apps on the system image, and an updated system app keeps it.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            // An unknown package counts as not a system app.
            return false;
        }
    }

    /**
     * When the package was last installed or updated (ms), or 0 when it is not installed.
     */
    public static long getLastInstallTime(Context context, String packageName) {
        try {
            // lastUpdateTime equals firstInstallTime until the first update, so a fresh install
            // gives its install time.
            return context.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
