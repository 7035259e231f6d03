/*
 * toBundle only builds a map from the pairs, and a repeated key keeps its last value.
 */
package com.bravavik.android.bundle

/**
 * Route arguments, as KueRouter.push takes them.
 */
object BundleUtils {
    fun toBundle(vararg pairs: Pair<String, Any>): Map<String, Any> = mapOf(*pairs)
}
