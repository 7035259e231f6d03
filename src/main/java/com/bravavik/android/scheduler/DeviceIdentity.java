/*
 * Caches three device identifiers in static fields, filling each one only while it is empty; the
 * device id is also refetched when it fails validation and the reported state is 1. refreshIds is
 * synchronized so concurrent callers don't interleave their updates of the cache, and its result
 * tells whether the call stored anything when a forced refresh is requested. getLocaleSnapshot
 * separately builds a country and time zone snapshot from the system configuration.
 */
package com.bravavik.android.scheduler;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.bravavik.android.devicestore.DeviceIds;
import com.bravavik.android.utils.AppInfoUtils;
import com.bravavik.android.util.DeviceIdUtils;

import java.util.Calendar;
import java.util.Locale;

public class DeviceIdentity {
    /**
     * When true, refreshIds returns false for a call that stored no new identifier; when false,
     * refreshIds always returns true.
     */
    public static boolean forceRefresh = false;
    private static String cachedSecondaryId = "";
    private static String cachedAndroidId = "";
    private static String cachedDeviceId = "";

    private static boolean isStateEnabled() {
        return DeviceIdUtils.getState() == 1;
    }

    private static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static synchronized boolean refreshIds(Context context) {
        boolean changed;
        boolean validDeviceId;
        boolean updated;
        changed = false;
        // An id is fetched when none is cached, or when the cached one fails isValidId while
        // getState() is 1; an empty fetch leaves the cache untouched.
        if (TextUtils.isEmpty(cachedDeviceId) || needsDeviceIdRefresh()) {
            String deviceId = AppInfoUtils.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                cachedDeviceId = deviceId;
                validDeviceId = DeviceIdUtils.isValidId(deviceId);
                // Only a fetched id that passes isValidId counts as a change; an invalid one is
                // still cached, so needsDeviceIdRefresh can trigger a refetch on a later call.
                changed = false | validDeviceId;
            }
        }
        if (TextUtils.isEmpty(cachedAndroidId)) {
            String androidId = DeviceIds.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                cachedAndroidId = androidId;
                updated = changed | true;
            } else {
                updated = changed;
            }
        } else {
            updated = changed;
        }
        if (TextUtils.isEmpty(cachedSecondaryId)) {
            String secondaryId = DeviceIds.getSecondaryId();
            if (!TextUtils.isEmpty(secondaryId)) {
                cachedSecondaryId = secondaryId;
                updated |= true;
            }
        }
        // Example: with forceRefresh true and all three ids already cached the result is false;
        // the same call with forceRefresh false returns true.
        boolean result = true;
        if (!updated && forceRefresh) {
            result = false;
        }
        return result;
    }

    public static boolean needsDeviceIdRefresh() {
        return !DeviceIdUtils.isValidId(cachedDeviceId) && isStateEnabled();
    }

    public static LocaleSnapshot getLocaleSnapshot(Context context) {
        LocaleSnapshot localeSnapshot = new LocaleSnapshot();
        try {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), configuration);
            // Falls back to the default locale when the system configuration carries none; the
            // time zone name is the short, non-daylight form (style 0).
            Calendar instance = Calendar.getInstance(configuration.locale == null ? Locale.getDefault() : configuration.locale);
            if (instance != null) {
                localeSnapshot.timeZoneId = instance.getTimeZone().getID();
                localeSnapshot.timeZoneName = instance.getTimeZone().getDisplayName(false, 0);
            }
        } catch (Throwable e) {
            // Any failure leaves both time zone fields as empty strings, while country is still
            // filled below.
            e.printStackTrace();
        }
        localeSnapshot.country = getCountryCode();
        return localeSnapshot;
    }

    public static class LocaleSnapshot {
        public String country = "";
        public String timeZoneId = "";
        public String timeZoneName = "";
    }
}
