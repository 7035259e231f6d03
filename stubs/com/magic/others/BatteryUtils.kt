// Stand-in for the battery SDK's BatteryUtils (com.magic.others, not served), on Android's PowerManager.
package com.magic.others

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

object BatteryUtils {
    /** 1 when the app is exempt from battery optimizations, 0 when not. */
    fun isIgnoringBatteryOptimizations(context: Context): Int {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return if (pm.isIgnoringBatteryOptimizations(context.packageName)) 1 else 0
    }

    /** Asks the system to exempt the app; the answer comes to the activity under requestCode. */
    fun ignoringBatteryOptimizationsForResult(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, requestCode)
    }
}
