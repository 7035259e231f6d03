/*
 * Null-tolerant helpers for arrays, maps, sets and collections. Emptiness and size checks treat
 * null as empty or zero. Map and set factories pick Android's ArrayMap or ArraySet from API 23 on.
 * Callback interfaces drive early-exit iteration. The size helpers feed identity search and
 * order-independent equality.
 */
package com.bravavik.android.helper

import android.os.Build
import android.util.ArrayMap
import android.util.ArraySet

object CollectionUtils {
    /**
     * Each array check below treats null and a zero-length array alike; only the element type
     * differs.
     */
    fun charArrayIsNullOrEmpty(array: CharArray?): Boolean {
        return array == null || array.size == 0
    }

    fun byteArrayIsNullOrEmpty(array: ByteArray?): Boolean {
        return array == null || array.size == 0
    }

    fun shortArrayIsNullOrEmpty(array: ShortArray?): Boolean {
        return array == null || array.size == 0
    }

    fun intArrayIsNullOrEmpty(array: IntArray?): Boolean {
        return array == null || array.size == 0
    }

    fun longArrayIsNullOrEmpty(array: LongArray?): Boolean {
        return array == null || array.size == 0
    }

    fun floatArrayIsNullOrEmpty(array: FloatArray?): Boolean {
        return array == null || array.size == 0
    }

    fun doubleArrayIsNullOrEmpty(array: DoubleArray?): Boolean {
        return array == null || array.size == 0
    }

    fun objectArrayIsNullOrEmpty(array: Array<Any>?): Boolean {
        return array == null || array.size == 0
    }

    fun booleanArrayIsNullOrEmpty(array: BooleanArray?): Boolean {
        return array == null || array.size == 0
    }

    fun mapIsNullOrEmpty(m: Map<*, *>?): Boolean {
        return m == null || m.isEmpty()
    }

    fun collectionIsNullOrEmpty(c: Collection<*>?): Boolean {
        return c == null || c.isEmpty()
    }

    /**
     * Null counts as size 0, so callers can loop or compare without checking for null.
     */
    fun mapSize(m: Map<*, *>?): Int {
        return m?.size ?: 0
    }

    fun collectionSize(c: Collection<*>?): Int {
        return c?.size ?: 0
    }

    fun <K, V> newMap(): Map<K, V>? {
        return newMap(0)
    }

    /**
     * Both branches build a new empty map, so the nullable return type is never null here.
     */
    fun <K, V> newMap(capacity: Int): Map<K, V>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ArrayMap<K, V>(capacity) else HashMap<K, V>(capacity)
    }

    fun <T> newSet(): Set<T>? {
        return newSet(0)
    }

    fun <T> newSet(capacity: Int): Set<T>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ArraySet<T>(capacity) else HashSet<T>(capacity)
    }

    /**
     * A true result from onEntry ends mapForEachUntil after the current entry.
     */
    interface MapCallback<K, V> {
        fun onEntry(key: K, value: V): Boolean
    }

    /**
     * Same true-means-stop contract, applied by forEachUntil to set items.
     */
    interface SetCallback<V> {
        fun onItem(value: V): Boolean
    }

    /**
     * 遍历 Map，回调返回 true 时停止遍历
     */
    fun <K, V> mapForEachUntil(map: Map<K, V>?, callBack: MapCallback<K, V>) {
        // A null or empty map returns without calling the callback.
        if (map == null) {
            return
        }

        if (map.size <= 0) {
            return
        }
        // Entries come in the map's own iteration order, which differs between ArrayMap and
        // HashMap, so which entries run before a stop depends on the map type.
        val it = map.entries.iterator()
        var entry: Map.Entry<K, V>
        while (it.hasNext()) {
            entry = it.next()
            if (callBack.onEntry(entry.key, entry.value)) {
                break
            }
        }
    }

    fun <V> forEachUntil(set: Set<V>?, callBack: SetCallback<V>) {
        if (set == null) {
            return
        }

        if (set.size <= 0) {
            return
        }
        for (item in set) {
            if (callBack.onItem(item)) {
                break
            }
        }
    }

    /**
     * Matches by instance (===), not equals, and returns -1 if nothing matches. For a list holding
     * two equal but distinct strings, passing the second one returns 1, not 0.
     */
    fun indexOfIdentity(l: List<*>, o: Any): Int {
        val size = collectionSize(l)
        for (i in 0 until size) {
            if (l[i] === o) {
                return i
            }
        }
        return -1
    }

    /**
     * Sizes must match and every element of c1 must be found in c2 with contains. Counts are not
     * compared, so [a, a, b] and [a, b, b] are equal.
     */
    fun collectionsEqual(
        c1: Collection<*>,
        c2: Collection<*>
    ): Boolean {
        // Identical instances return true before any size or element work.
        if (c1 === c2) return true

        val size1 = collectionSize(c1)
        val size2 = collectionSize(c2)

        if (size1 != size2) {
            return false
        }

        if (size1 == 0) {
            return true
        }

        for (o in c1) {
            if (!c2.contains(o)) return false
        }

        return true
    }

    /**
     * Length helpers mirror the size helpers: null gives 0.
     */
    fun charArrayLength(array: CharArray?): Int {
        return array?.size ?: 0
    }

    fun byteArrayLength(array: ByteArray?): Int {
        return array?.size ?: 0
    }

    fun shortArrayLength(array: ShortArray?): Int {
        return array?.size ?: 0
    }

    fun intArrayLength(array: IntArray?): Int {
        return array?.size ?: 0
    }

    fun longArrayLength(array: LongArray?): Int {
        return array?.size ?: 0
    }

    fun floatArrayLength(array: FloatArray?): Int {
        return array?.size ?: 0
    }

    fun doubleArrayLength(array: DoubleArray?): Int {
        return array?.size ?: 0
    }

    fun objectArrayLength(array: Array<Any>?): Int {
        return array?.size ?: 0
    }

    fun booleanArrayLength(array: BooleanArray?): Int {
        return array?.size ?: 0
    }

}
