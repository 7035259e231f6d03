package com.bravavik.android.collections

object MapUtils {

    /** The value under [key], or null without a map or key. */
    fun getValue(map: Map<String, *>?, key: String): Any? = map?.get(key)
}
