/*
 * getState reads the state through CacheState using DeviceStore.appContext, which has to be set
 * before it is called.
 */
package com.bravavik.android.util;

import android.text.TextUtils;

import com.bravavik.android.devicestore.DeviceStore;
import com.bravavik.android.devicecache.CacheState;

/**
 * Device-id state flag (CACHE_STATE "state") and a plausibility check for ids.
 */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static int getState() {
        return CacheState.getState(DeviceStore.appContext);
    }

    /**
     * False for an empty id, "unknown"/"null", or an id made only of zeros.
     */
    public static boolean isValidId(String id) {
        if (TextUtils.isEmpty(id) || "unknown".equalsIgnoreCase(id) || "null".equalsIgnoreCase(id)) {
            return false;
        }
        // matches needs the whole string to be zeros, so "000" fails but "0a0" passes; the name
        // checks above ignore case, so "NULL" fails too.
        return !id.matches("0+");
    }
}
