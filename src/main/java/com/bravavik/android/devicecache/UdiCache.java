/*
 * Keeps a device identifier and related state in the "CREATE_UDI" preferences file. createUuid
 * writes a random UUID only when none is stored, so later calls keep the same id until the
 * preferences are cleared, and getUuid returns "" until then. The type is stored as a string and
 * reads as "2" when unset or when no context is given. Every write uses commit(), which writes to
 * disk synchronously before returning.
 */
package com.bravavik.android.devicecache;

import android.content.Context;

import java.util.UUID;

/**
 * @Description: 缓存udi
 */
public class UdiCache {

    public static final String CREATE_UDI_NAME = "CREATE_UDI";
    public static final String UUID_KEY = "uuid";
    public static final String UDI_TYPE_KEY = "udi_typr";
    public static final String UDI_SUCCESS_KEY = "udi_succ";
    public static final String START_APP_STATE_FLAG_KEY = "start_app_state_flag";

    public static String getUdiType(Context context) {
        if (context == null) {
            return "2";
        }
        // Returns the stored type as a string, so a caller must parse it to get the number passed
        // to setUdiType.
        return context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).getString(UDI_TYPE_KEY, "2");
    }

    public static void setUdiSuccess(Context context) {
        context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).edit().putBoolean(UDI_SUCCESS_KEY, true).commit();
    }

    public static boolean isUdiSuccess(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).getBoolean(UDI_SUCCESS_KEY, false);
    }

    public static void createUuid(Context context) {
        if (context == null) {
            return;
        }
        // Because of this check, repeated calls keep the first UUID rather than replacing it.
        if (getUuid(context).isEmpty()) {
            context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).edit().putString(UUID_KEY, UUID.randomUUID().toString()).commit();
        }
    }

    public static String getUuid(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).getString(UUID_KEY, "");
    }

    public static void setUdiType(Context context, int type) {
        // The int is stored in decimal text form, for example 1 becomes "1", which getUdiType
        // later returns.
        context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).edit().putString(UDI_TYPE_KEY, String.valueOf(type)).commit();
    }

    /**
     * Marks that device start-up (DeviceRepository.init) has run on this install.
     */
    public static void setStartAppStateFlag(Context context) {
        context.getSharedPreferences(CREATE_UDI_NAME, Context.MODE_PRIVATE).edit().putBoolean(START_APP_STATE_FLAG_KEY, true).commit();
    }
}
