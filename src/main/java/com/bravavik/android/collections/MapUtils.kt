/*
 * Offers a null-tolerant lookup and a shallow HashMap copy; a missing key and a key stored with
 * null both read as null.
 */
package com.bravavik.android.collections

object MapUtils {

    /** The value under [key], or null without a map or key. */
    fun getValue(map: Map<String, *>?, key: String): Any? = map?.get(key)

    /** A copy of [map], so later changes to either leave the other as it was. */
    fun <K, V> copyMap(map: Map<K, V>): Map<K, V> = HashMap(map)
}
