/*
 * regionChanged(Context) builds a "country|minutes" key from getLocaleSnapshot and compares it
 * with the key kept in the REGION_INFO preferences. The static field of the same name is a
 * separate value that the method neither reads nor sets.
 */
package com.bravavik.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Country and time zone of the device, and whether they changed since the last check.
 */
public final class RegionInfo {
    private static final String SP_NAME = "REGION_INFO";
    private static final String KEY_LAST_REGION = "last_region";

    /**
     * Set by DeviceRepository from the outcome of its region sync requests.
     */
    public static boolean regionChanged;

    private RegionInfo() {
    }

    /**
     * True when country or time-zone offset differ from the values seen by the previous call (and
     * on the first call of an install); the current values are then stored.
     */
    public static boolean regionChanged(Context context) {
        LocaleSnapshot snapshot = getLocaleSnapshot(context);
        // E.g. country "CN" with offset 480 gives "CN|480"; a daylight-saving switch changes the
        // offset and so counts as a change.
        String current = snapshot.country + "|" + snapshot.timeZoneOffset;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The null default means the first call on an install never matches, so it returns true.
        if (current.equals(sp.getString(KEY_LAST_REGION, null))) {
            return false;
        }
        // Stored only on a change, so each call compares with the last different value seen.
        sp.edit().putString(KEY_LAST_REGION, current).apply();
        return true;
    }

    public static LocaleSnapshot getLocaleSnapshot(Context context) {
        LocaleSnapshot snapshot = new LocaleSnapshot();
        // Taken from the default Locale, so it may be "" when that locale names no country.
        snapshot.country = Locale.getDefault().getCountry();
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset at the current time includes daylight saving; integer division drops any
        // seconds.
        int offsetMinutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        snapshot.timeZoneOffset = String.valueOf(offsetMinutes);
        // Math.abs keeps hours and minutes positive while the sign is printed separately, e.g.
        // -330 gives 330/60 = 5 and 330%60 = 30, so "GMT-05:30".
        snapshot.timeZoneOffsetGmt = String.format(Locale.US, "GMT%s%02d:%02d",
                offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
        return snapshot;
    }

    /**
     * Country code, time-zone offset in minutes, and the same offset as "GMT+08:00".
     */
    public static class LocaleSnapshot {
        public String country = "";
        public String timeZoneOffset = "";
        public String timeZoneOffsetGmt = "";
    }
}
