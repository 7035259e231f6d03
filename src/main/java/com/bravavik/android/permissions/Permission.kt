package com.bravavik.android.permissions

/**
 * The answer for one permission of RxPermissions.requestEach.
 */
class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
)
