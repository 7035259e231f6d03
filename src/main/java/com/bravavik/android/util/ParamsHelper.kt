/*
 * Copies the array into a new list; null elements stay null.
 */
package com.bravavik.android.util

/**
 * Event parameters as a list; no parameters (null) give an empty list.
 */
object ParamsHelper {
    fun toList(params: Array<out String?>?): List<String?> = params?.toList() ?: emptyList()
}
