package com.bravavik.android.utils;

import android.content.Context;

/**
 * Stand-in for the outside device-identifier SDK that DeviceInfo.init starts before its cache
 * (the SDK itself is not available). Starts nothing.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context, boolean first, boolean second, Object listener) {
    }
}
