// Stand-in for the com.geek.detection anti-fraud SDK's entry (not served here): the app's context and preferences;
// no detection server and no phone-number permission.
package com.geek.detection

import android.content.Context
import android.content.SharedPreferences
import com.android.sdk.oun.component.HLBaseApplication

object DetectionEntry {
    class PermissionHelper {
        fun hasPhoneNumberPermission(): Boolean = false
    }

    fun getContext(): Context = HLBaseApplication.application

    fun preferences(): SharedPreferences = getContext().getSharedPreferences("detection", Context.MODE_PRIVATE)

    fun getServerUrl(): String = ""

    fun permissionHelper(): PermissionHelper = PermissionHelper()

    /** Detection, alerts, the sensors and safe mode: none here. */
    fun isEnabled(): Boolean = false

    fun shouldRun(): Boolean = false

    fun isAlertEnabled(): Boolean = false

    fun isSensorAvailable(): Boolean = false

    fun isSafeModeEnabled(): Boolean = false
}
