package com.bravavik.android.util

/**
 * Names to log for a refused permission.
 */
object PermissionUtils {
    /** The permission itself and its short name, e.g. "android.permission.VIBRATE" and "VIBRATE". */
    fun getRelatedNames(permission: String): Iterable<String> =
        listOf(permission, permission.substringAfterLast('.')).distinct()
}
