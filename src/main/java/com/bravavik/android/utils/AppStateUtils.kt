/*
 * Scans runningAppProcesses for a process named like this package with IMPORTANCE_FOREGROUND; a
 * null list or no match gives false, hence the == true.
 */
package com.bravavik.android.utils

import android.app.ActivityManager
import android.content.Context

/** Whether this app's process is the one the user sees. */
object AppStateUtils {

    fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.any {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
