/*
 * Checks and opens the overlay permission, picking the API by SDK level. From Android 6.0 (M) it
 * uses Settings.canDrawOverlays and the overlay settings screen; before that, an app-ops check and
 * the app-details screen.
 */
package com.bravavik.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.bravavik.android.devicestore.AppOpsChecker;

/**
 * The "draw over other apps" (overlay) permission: whether it is granted, and its settings page.
 */
public class PermissionChecker {
    // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Before M there is no canDrawOverlays, so the grant is read from the app-op through
        // AppOpsChecker.
        return AppOpsChecker.checkOp(context, OP_SYSTEM_ALERT_WINDOW);
    }

    /**
     * Opens this app's overlay settings page; the flags apply only when the context is not an
     * Activity.
     */
    public void openSettings(int flags) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        // An Activity starts the screen in its own task; other contexts usually need
        // FLAG_ACTIVITY_NEW_TASK among the flags, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(flags);
        }
        // Failures, such as a device with no matching settings screen, are printed and swallowed,
        // so callers get no error back.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
