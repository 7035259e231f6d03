package com.bravavik.android.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bravavik.android.core.EventReporter;

/**
 * App and phone facts sent with every report: this app's version, the Android release, model and brand.
 */
public class AppInfo {

    private static PackageInfo packageInfo() throws Exception {
        Context context = EventReporter.context;
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static long getVersionCode() {
        try {
            return Build.VERSION.SDK_INT >= 28 ? packageInfo().getLongVersionCode() : packageInfo().versionCode;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
