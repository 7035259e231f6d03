/*
 * Gives static lookups of this package's version and of the phone's build fields. The version
 * values fall back to 0 or "" when the package info can't be read.
 */
package com.bravavik.android.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bravavik.android.core.EventReporter;

/**
 * App and phone facts sent with the device report and every event report: this app's version, the Android release,
 * model and brand.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /** This app's package info, read with the report SDK's context. */
    public static PackageInfo packageInfo() throws Exception {
        // Null until the report SDK's init runs; the NullPointerException that follows is caught
        // by the callers' catch blocks.
        Context context = EventReporter.context;
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static long getVersionCode() {
        try {
            // API 28 and later give the long code, which also holds versionCodeMajor in its high
            // 32 bits; older releases give the int versionCode.
            return Build.VERSION.SDK_INT >= 28 ? packageInfo().getLongVersionCode() : packageInfo().versionCode;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getVersionName() {
        try {
            // versionName is null when the manifest declares none.
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The report SDK's name for the Android release. */
    public static String getOsVersion() {
        return getAndroidVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
