/*
 * Opens the app-details settings screen for the given package name; NEW_TASK lets a non-activity
 * context start it.
 */
package com.bravavik.android.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettings {
    /** Opens the system's detail page of the app, where its permissions are granted. */
    fun openAppDetail(context: Context, packageName: String) {
        // If no activity handles the intent, startActivity throws ActivityNotFoundException, which
        // isn't caught here.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
