/*
 * Both callbacks default to doing nothing, so a caller sets only the ones it needs.
 */
package com.android.sdk.oun

/** A permission to ask for, with the title and message of the prompt that explains it. */
class PermissionEntity(
    val permissionName: String,
    val permissionTitle: String,
    val permissionMsg: String
) {
    var grantedCallback: () -> Unit = {}
    var deniedCallback: () -> Unit = {}
}
