/*
 * Static PackageManager helpers that report failure as false or by doing nothing rather than
 * throwing.
 */
package com.bravavik.android.tools;

import android.content.Context;
import android.content.Intent;

/**
 * Installed-app checks and launching.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // An unknown package throws NameNotFoundException, which becomes false; from Android
            // 11 so does a package hidden from this app by package visibility rules.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity, if it has one.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package without a launcher activity gives null, and then nothing is started.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A null context also ends here, printed rather than thrown.
            e.printStackTrace();
        }
    }
}
