/*
 * Caches user-agent strings in static fields and keeps a float and a string in the "CACHE_DEVICE"
 * preferences file. The web user agent is read from a new WebView's settings, either at once or
 * through a runnable posted to the main looper that stores it with setWebUserAgent. The encoded
 * getters URL-encode the raw strings as UTF-8 and cache the result in their own fields. Each
 * static cache is filled only while it is empty, so a lookup that fails or yields nothing is tried
 * again on the next call.
 */
package com.bravavik.android.devicecache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;

public class DeviceCache {
    private static String webUserAgent = "";

    /**
     * Below API 28 the WebView is created on the main thread, so the first call returns the cached value only.
     */
    public static String getWebUserAgent(final Context context) {
        // While the field is still empty, each call below API 28 posts another runnable, so
        // several calls before the first one runs each build a WebView.
        if (TextUtils.isEmpty(webUserAgent)) {
            try {
                if (Build.VERSION.SDK_INT < 28) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setWebUserAgent(new WebView(context).getSettings().getUserAgentString());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // On API 28 and above the WebView is built on the calling thread, and the
                    // value is returned by this same call.
                    webUserAgent = new WebView(context).getSettings().getUserAgentString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webUserAgent;
    }

    public static final String CACHE_DEVICE_NAME = "CACHE_DEVICE";
    public static final String DETECT_VALUE_KEY = "DETECT_VALUE";

    public static float getDetectValue(Context context) {
        if (context == null) {
            return -1;
        }
        // A -1 result means either no context, nothing stored, or a stored value that could not be
        // parsed.
        return context.getSharedPreferences(CACHE_DEVICE_NAME, Context.MODE_PRIVATE).getFloat(DETECT_VALUE_KEY, -1);
    }

    public static String setWebUserAgent(String userAgent) {
        webUserAgent = userAgent;
        return webUserAgent;
    }

    private static String systemUserAgent = "";

    public static String getEncodedSystemUserAgent() {
        if (TextUtils.isEmpty(systemUserAgent)) {
            try {
                // If the system property is null, encode throws NullPointerException, which is
                // caught, and the field stays empty.
                systemUserAgent = URLEncoder.encode(getSystemUserAgent(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemUserAgent;
    }

    private static String encodedWebUserAgent = "";

    public static String getEncodedWebUserAgent(Context context) {
        if (TextUtils.isEmpty(encodedWebUserAgent)) {
            try {
                // On a first call below API 28 the raw value is still empty, so this encodes an
                // empty string and the next call tries again.
                encodedWebUserAgent = URLEncoder.encode(getWebUserAgent(context), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return encodedWebUserAgent;
    }

    public static final String CREATE_DATA_KEY = "create_data";

    public static void setCreateData(Context context, String date) {
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background, but getCreateData sees the new value at once.
        context.getSharedPreferences(CACHE_DEVICE_NAME, Context.MODE_PRIVATE).edit().putString(CREATE_DATA_KEY, date).apply();
    }

    public static String getCreateData(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(CACHE_DEVICE_NAME, Context.MODE_PRIVATE).getString(CREATE_DATA_KEY, "");
    }

    public static void setDetectValue(Context context, String value) {
        if (context == null) {
            return;
        }
        float detectValue = -1f;
        try {
            // "0.5" stores 0.5f; "abc" or null throws and stores -1, the same value getDetectValue
            // returns when nothing is stored.
            detectValue = Float.valueOf(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        context.getSharedPreferences(CACHE_DEVICE_NAME, Context.MODE_PRIVATE).edit().putFloat(DETECT_VALUE_KEY, detectValue).apply();
    }

    private static String rawSystemUserAgent = "";

    public static String getSystemUserAgent() {
        if (TextUtils.isEmpty(rawSystemUserAgent)) {
            try {
                // A null property is cached as null, and TextUtils.isEmpty treats it as empty, so
                // it is read again next time.
                rawSystemUserAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rawSystemUserAgent;
    }
}
