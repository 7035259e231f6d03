/*
 * Persists an authorization token and its expiry time in a private preferences file opened through
 * DeviceStore.appContext, so DeviceStore.init must run first. When that file holds no token, both
 * getters fall back to the value saved under SAVE_TOKEN in the GLOBAL_SP file. getToken removes a
 * "Bearer " prefix from a stored token, while getAuthorization returns a stored token as is and
 * adds the prefix only to the fallback.
 */
package com.bravavik.android.devicestore;

import android.content.Context;
import android.content.SharedPreferences;

public class AppTokenStore {

    private static SharedPreferences getGlobalStore() {
        return DeviceStore.appContext.getSharedPreferences("GLOBAL_SP", Context.MODE_PRIVATE);
    }

    private static final String SP_APP_TOKEN = "app_token_sp";

    private static final String KEY_TOKEN_EXP_TIME = "app_token_exp_time";
    private static final String KEY_TOKEN =
            "app_token_key";

    /**
     * Returns 0 when no expiry has been saved; the unit is whatever the caller passed to
     * setExpireTime.
     */
    public static long getExpireTime() {
        return DeviceStore.appContext.getSharedPreferences(SP_APP_TOKEN, Context.MODE_PRIVATE)
                .getLong(KEY_TOKEN_EXP_TIME, 0);
    }

    public static String getToken() {
        SharedPreferences sp = DeviceStore.appContext.getSharedPreferences(SP_APP_TOKEN, Context.MODE_PRIVATE);
        String s = sp.getString(KEY_TOKEN, "");
        if (s.isEmpty()) {
            s = getGlobalStore().getString("SAVE_TOKEN", "");
        } else {
            // Keeps the text after the first "Bearer ", so "Bearer abc" becomes "abc". If the
            // prefix is absent, indexOf gives -1 and the substring starts at index 6, so
            // "abcdefgh" becomes "gh".
            s = s.substring(s.indexOf("Bearer ") + "Bearer ".length());
        }

        return s;
    }

    /**
     * Stores the string exactly as given, prefix included; apply writes to disk asynchronously.
     */
    public static void setToken(String token) {
        DeviceStore.appContext.getSharedPreferences(SP_APP_TOKEN, Context.MODE_PRIVATE)
                .edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getAuthorization() {
        SharedPreferences sp = DeviceStore.appContext.getSharedPreferences(SP_APP_TOKEN, Context.MODE_PRIVATE);
        String t = sp.getString(KEY_TOKEN, "");
        if (t.isEmpty()) {
            t = getGlobalStore().getString("SAVE_TOKEN", "");
            // An empty fallback stays empty rather than becoming a bare "Bearer ".
            if (!t.isEmpty()) {
                t = "Bearer " + t;
            }
        }
        return t;
    }

    public static void setExpireTime(long time) {
        DeviceStore.appContext.getSharedPreferences(SP_APP_TOKEN, Context.MODE_PRIVATE)
                .edit().putLong(KEY_TOKEN_EXP_TIME, time).apply();
    }

}
