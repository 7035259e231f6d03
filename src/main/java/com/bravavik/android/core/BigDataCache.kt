/*
 * A single mutable slot that other code reads; it stays null unless something assigns it.
 */
package com.bravavik.android.core

import com.android.sdk.oun.PermissionEntity

/** The permissions the SDK asks for at its own start (type 1); none are set in this app. */
object BigDataCache {
    var permissionsList: List<PermissionEntity>? = null
}
