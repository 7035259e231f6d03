/*
 * Kotlin extensions on Context for overlay permission, default preferences, starting services by
 * class and typed system-service lookup.
 */
package com.bravavik.android.kit

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import kotlin.reflect.KClass

/**
 * Before API 23 there is no runtime overlay grant, so this reports true.
 */
fun Context.hasOverlayPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else true
}

fun Context.getBool(key: String): Boolean {
    val preference = PreferenceManager.getDefaultSharedPreferences(this)
    return preference.getBoolean(key, false)
}

/**
 * Uses the foreground start on API 26 and up, and a plain startService below that.
 */
fun Context.startForegroundService(cls: KClass<out Service>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(Intent(this, cls.java))
    } else {
        startService(cls)
    }
}

fun Context.startService(service: KClass<out Service>) {
    startService(Intent(this, service.java))
}

fun <T> Context.getSystemManager(name: String): T {
    return getSystemService(name) as T
}
