/*
 * Static pass-through to the FoxBaseSPUtils singleton, so keys here share one store with every
 * other FoxBaseSPUtils user; getString supplies the "" default.
 */
package com.bravavik.android.store;

import com.bravavik.android.base.util.FoxBaseSPUtils;

/**
 * String values kept across starts (crash reports and their bookkeeping); a missing key reads as "".
 */
public class KeyValueStore {

    public static String getString(String key) {
        return FoxBaseSPUtils.getInstance().getString(key, "");
    }

    public static void putString(String key, String value) {
        FoxBaseSPUtils.getInstance().setString(key, value);
    }
}
