/*
 * Stores four ints in one preferences file: the start-app state, the last and current anchor
 * codes, and a general state. Every getter and setter tolerates a null context: writes are dropped
 * and reads return a fixed value.
 */
package com.bravavik.android.devicecache;

import android.content.Context;

/**
 * Every value here lives in the "CACHE_STATE" preferences file, one int per key. Writes use
 * apply(), so they return before the disk write ends.
 */
public class CacheState {
    public static final String CACHE_STATE_NAME = "CACHE_STATE";
    public static final String START_APP_STATE_KEY = "start_app_state";

    /**
     * Once a non-zero value is stored, isAppNotStarted returns false.
     */
    public static void setStartAppState(Context context, int state) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).edit().putInt(START_APP_STATE_KEY, state).apply();
    }

    public static int getStartAppState(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 when the key was never written, so a fresh install counts as not started.
        return context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).getInt(START_APP_STATE_KEY, 0);
    }

    /**
     * A null context yields false, not the true that the stored default of 0 would give.
     */
    public static boolean isAppNotStarted(Context context) {
        if (context == null) {
            return false;
        }
        // With no stored value this is true, because getStartAppState returns 0.
        return getStartAppState(context) == 0;
    }

    public static final String LAST_ANCHOR_CODE_KEY = "LAST_ANCHOR_CODE";

    public static void setLastAnchorCode(Context context, int anchorCode) {
        if (context == null) {
            return;
        }
        // For example, after setLastAnchorCode(ctx, 5) the getter returns 5; before any write it
        // returns 100.
        context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).edit().putInt(LAST_ANCHOR_CODE_KEY, anchorCode).apply();
    }

    /**
     * With a null context this returns 0, but when the key was never written it returns 100.
     */
    public static int getLastAnchorCode(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).getInt(LAST_ANCHOR_CODE_KEY, 100);
    }

    public static final String STATE_KEY = "state";

    /**
     * Both a null context and a missing key read as 1, so isState() is true until setState stores
     * some other value.
     */
    public static int getState(Context context) {
        if (context == null) {
            return 1;
        }
        // Values written with apply() are already visible here in the same process, before the
        // disk write ends.
        return context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).getInt(STATE_KEY, 1);
    }

    /**
     * A null context yields false, even though getState() reports 1 for it.
     */
    public static boolean isState(Context context) {
        if (context == null) {
            return false;
        }
        return getState(context) == 1;
    }

    public static final String CURRENT_ANCHOR_CODE_KEY = "CURRENT_ANCHOR_CODE";

    public static void setCurrentAnchorCode(Context context, int anchorCode) {
        if (context == null) {
            return;
        }
        // Nothing is written for a null context, so the previously stored code stays.
        context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).edit().putInt(CURRENT_ANCHOR_CODE_KEY, anchorCode).apply();
    }

    public static int getCurrentAnchorCode(Context context) {
        if (context == null) {
            return 0;
        }
        // Both a missing key and a null context read as 0.
        return context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).getInt(CURRENT_ANCHOR_CODE_KEY, 0);
    }

    public static void setState(Context context, int state) {
        if (context == null) {
            return;
        }
        // Storing anything but 1 makes isState false; storing 1 again makes it true.
        context.getSharedPreferences(CACHE_STATE_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_KEY, state).apply();
    }
}
