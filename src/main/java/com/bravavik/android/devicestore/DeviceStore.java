/*
 * Keeps a process-wide context and a private DEVICE_SP preferences file for device and app
 * identifiers. The first init stores the context and default qid, moves four keys from the older
 * GLOBAL_SP file into DEVICE_SP, and optionally stores an app id. Later init calls return at once
 * because of the initialized flag. put and get use deviceSp, so calling them before init throws
 * NullPointerException.
 */
package com.bravavik.android.devicestore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DeviceStore {

    public synchronized static void init(Context context, String qid) {
        // An empty app id skips the app-id write in the overload below.
        init(context, qid, "");
    }

    /**
     * 迁移旧key到新的sp文件
     */
    public static void migrateKey(String key, SharedPreferences from, SharedPreferences to) {
        // Only a non-empty value moves. A missing or empty key leaves both files untouched, while
        // a moved value overwrites any value already in the target.
        String sv = from.getString(key, "");
        if (!TextUtils.isEmpty(sv)) {
            // The value is written to the target before it is removed from the source; both edits
            // use asynchronous apply.
            to.edit().putString(key, sv).apply();
            from.edit().remove(key).apply();
        }
    }

    private static final String SP_DEVICE = "DEVICE_SP";

    private static SharedPreferences deviceSp;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void init(Context context, String qid, String appid) {
        // Only the first call has an effect; later calls with a different context, qid or appid
        // are ignored.
        if (initialized) return;
        initialized = true;
        // Kept as given; AppTokenStore also reads its preferences through this field.
        appContext = context;
        DeviceStore.defaultQid = qid;

        SharedPreferences globalSp = context.getSharedPreferences("GLOBAL_SP", Context.MODE_PRIVATE);

        // Must be assigned before migrateKey and put below, which write to it.
        deviceSp = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);

        migrateKey(DeviceStore.KEY_CHANNEL_QID, globalSp, deviceSp);
        migrateKey(DeviceStore.KEY_UNIQUE_DEVICE_ID, globalSp, deviceSp);
        migrateKey(DeviceStore.KEY_DEVICE_ID, globalSp, deviceSp);
        migrateKey(DeviceStore.KEY_APP_ID, globalSp, deviceSp);

        // Runs after the migration, so a non-empty appid passed here replaces any migrated app id.
        if (!TextUtils.isEmpty(appid)) {
            put(DeviceStore.KEY_APP_ID, appid);
        }
    }

    public static boolean initialized;

    public static final String KEY_APP_ID = "__appid__";
    public static final String KEY_UNIQUE_DEVICE_ID = "UNIQUE_DEVICE_ID";
    public static final String KEY_DEVICE_ID = "__deviceId__";
    public static final String KEY_CHANNEL_QID = "CHANNEL_QID";
    public static final String KEY_CACHED_IMEI = "CACHED_IMEI";
    public static final String KEY_CACHED_SIM_OPERATOR = "CACHED_SIM_OPERATOR";
    public static final String KEY_CACHED_IMEI_X = "CACHED_IMEI_X";
    public static final String KEY_CACHED_MAC = "CACHED_MAC";
    public static final String KEY_CACHED_ANDROID_ID = "CACHED_ANDROID_ID";
    public static final String KEY_CACHED_UUID = "CACHED_UUID";
    public static final String KEY_CACHED_SSID = "CACHED_SSID";
    public static final String KEY_CACHED_DEVICE_ID = "CACHED_DEVICE_ID";
    public static String defaultQid;

    public static void put(String key, String value) {
        deviceSp.edit().putString(key, value).apply();
    }

    public static String get(String key) {
        // Returns an empty string, never null, for a missing key.
        return deviceSp.getString(key, "");
    }

}
