// Stand-in for the Tuia/Fox ad SDK's preference store (com.bravavik.android.base.*): one
// SharedPreferences file of the running app.
package com.bravavik.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FoxBaseSPUtils {

    private static final FoxBaseSPUtils INSTANCE = new FoxBaseSPUtils();

    public static FoxBaseSPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return FoxBaseUtils.getContext().getSharedPreferences("fox_base_sp", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean containsKey(String key) {
        return preferences().contains(key);
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
