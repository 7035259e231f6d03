/*
 * launchApp asks the package manager for the package's launch intent and starts it in a new task,
 * which a context that is not an activity needs.
 */
package com.bravavik.android.app

import android.content.Context
import android.content.Intent

object AppLauncher {
    /** Starts the app of the package at its launcher activity; does nothing for an app without one. */
    fun launchApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
