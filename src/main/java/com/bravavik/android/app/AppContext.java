/*
 * Keeps the process-wide Application so any code can get a Context statically. init stores the
 * first Application it is given, sets up shared utilities, the HTTP client and the error reporter,
 * then starts a background thread that looks up the OAID and caches it. Until init has stored an
 * Application, getContext asks ActivityThread for it through reflection.
 */
package com.bravavik.android.app;

import android.app.Application;
import android.content.Context;

import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.util.CommonUtils;
import com.bravavik.android.base.util.FoxBaseOAUtils;
import com.bravavik.android.base.util.FoxBaseSPUtils;
import com.bravavik.android.crash.ErrorReporter;

public class AppContext {
    /**
     * Set to true on every init call, including repeated calls and calls whose setup later throws.
     */
    public static boolean initialized = false;
    public static Application application;

    public static Context getContext() {
        Application current = application;
        if (current != null) {
            return current;
        }
        // reflectApplication returns null when reflection fails, so callers can still receive null
        // here.
        return reflectApplication();
    }

    // Falls back to the hidden ActivityThread API when init() has not been called yet.
    public static Application reflectApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Object app = activityThreadClass.getMethod("getApplication", new Class[0]).invoke(activityThread, new Object[0]);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }

    public static void init(Application context, String sdkKey, int sdkVersionCode, String sdkVersionName) {
        initialized = true;
        // Once application is set, later calls skip all of the setup below.
        if (application == null) {
            application = context;
            try {
                CommonUtils.init();
                OkGo.getInstance().init(context);
                ErrorReporter.init(context, sdkKey, sdkVersionCode, sdkVersionName);
                // Reads the OAID once in the background and caches it in shared preferences.
                new Thread(() -> {
                    try {
                        String oaid = FoxBaseSPUtils.getInstance().getString("tuia_sdk_app_oaid", "");
                        // The lookup runs only when no non-empty value is cached, and an empty
                        // result is not stored, so the next run tries again.
                        if (CommonUtils.isEmpty(oaid)) {
                            String oaid2 = FoxBaseOAUtils.getOAID(getContext());
                            if (!CommonUtils.isEmpty(oaid2)) {
                                FoxBaseSPUtils.getInstance().setString("tuia_sdk_app_oaid", oaid2);
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.reportLastCrash(e);
                        e.printStackTrace();
                    }
                }).start();
            } catch (Exception e) {
                // Setup failures are reported and swallowed, but application stays set, so calling
                // init again will not rerun setup.
                ErrorReporter.reportLastCrash(e);
                e.printStackTrace();
            }
        }
    }
}
