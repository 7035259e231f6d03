/*
 * Wraps one shared Gson instance. fromJson catches every parse exception, prints its stack trace
 * and returns null instead of throwing.
 */
package com.bravavik.android.json;

import com.google.gson.Gson;

/**
 * JSON to object with Gson.
 */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * null when the text is not valid JSON for the class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
