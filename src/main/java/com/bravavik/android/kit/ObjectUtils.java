/*
 * Null and emptiness checks on arbitrary objects, with string conversion that substitutes a
 * default only for null.
 */
package com.bravavik.android.kit;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 *  对象工具类
 */

public class ObjectUtils {

    private ObjectUtils() {}

    /**
     * An object whose toString returns an empty string yields that empty string, not the default.
     */
    public static String toStringOrDefault(Object value, String defaultValue) {
        if(isNull(value)) return defaultValue;
        else return value.toString();
    }

    public static String toStringOrEmpty(Object value) {
        return toStringOrDefault(value, "");
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return isNull(value) == false;
    }

    /**
     * Checks run in order: empty string, Date at epoch time 0, Long or Integer equal to its
     * minimum value, zero-length array, empty Collection or Map, or JSONObject with no keys. Any
     * other object is empty when its toString is empty. A string of spaces is not empty.
     */
    public static boolean isEmpty(Object value) {

        if(isNull(value)) return true;

        else if(value instanceof String) return ((String) value).equals("");
        else if(value instanceof Date) return ((Date) value).getTime() == 0;
        else if(value instanceof Long) return ((Long) value) == Long.MIN_VALUE;
        else if(value instanceof Integer) return ((Integer) value) == Integer.MIN_VALUE;

        else if(value.getClass().isArray()) return Array.getLength(value) == 0;
        else if(value instanceof Collection) return ((Collection) value).size() == 0;
        else if(value instanceof Map) return ((Map) value).size() == 0;

        else if(value instanceof JSONObject) return ((JSONObject) value).keys().hasNext() == false;

        else return value.toString().equals("");

    }

    public static boolean isNotEmpty(Object value) {
        return isEmpty(value) == false;
    }

}
