// Stand-in for the Tuia/Fox ad SDK's context holder (com.bravavik.android.base.*): it finds the
// running Application through ActivityThread, as the SDK does before it is initialised.
package com.bravavik.android.base.util;

import android.app.Application;
import android.content.Context;

public class FoxBaseUtils {

    private static Application application;

    public static Context getContext() {
        if (application == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                application = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return application;
    }

    /** The SDK's current context; without its activity tracking, the application. */
    public static Context getCurrentContext() {
        return getContext();
    }
}
