/*
 * checkBattery returns early before Android M, when the app already ignores battery optimisations,
 * or when less than a day has passed since the last prompt. The time is stored before the settings
 * screen opens, so the next prompt waits a day whatever the user answers. reportAnchor only
 * forwards a code to the event log.
 */
package com.bravavik.android.anchor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.android.sdk.oun.utils.LauncherSP

/**
 * Asks the user, at most once a day, to let the app run in the background (battery optimisation off). The answer
 * comes back to the activity as request code 5.
 */
object AnchorReporter {
    private const val BATTERY_REQUEST_CODE = 5
    /**
     * One day in milliseconds: 86,400,000.
     */
    private const val INTERVAL_MS = 24 * 60 * 60 * 1000L

    fun checkBattery(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val power = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (power.isIgnoringBatteryOptimizations(activity.packageName)) return
        val now = System.currentTimeMillis()
        // Example: with the last prompt at 1,000 ms and now at 86,400,500, the difference of
        // 86,399,500 is under a day, so no prompt is shown.
        if (now - LauncherSP.checkBatteryTime < INTERVAL_MS) return
        LauncherSP.checkBatteryTime = now
        activity.startActivityForResult(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}")),
            BATTERY_REQUEST_CODE
        )
    }

    /** An ad-revenue anchor (codes 619-677) reached on this device, sent as an event with the device id. */
    fun reportAnchor(code: Int) {
        // Sent as the event "anchor", with the code as decimal text and no extra parameters.
        com.bravavik.android.event.EventReporter.onOneEventWithUdi("anchor", code.toString(), emptyList())
    }
}
