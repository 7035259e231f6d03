/*
 * updateBadge resolves the class name once and sends the same number two ways. It first sends a
 * broadcast that any listening launcher may read, then calls the Huawei launcher's badge provider.
 * The broadcast always goes out; the provider call comes after it and its failure is swallowed, so
 * one call covers both kinds of launcher.
 */
package com.bravavik.android.badge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Puts a number on the app's launcher icon. Launchers that take the badge broadcast (Samsung, LG, Sony, HTC, ...) read
 * it from there; Huawei/Honor launchers from their badge provider.
 */
object BadgeHelper {

    /**
     * [num] on the icon of [activity] (a class name; empty: the app's launcher activity). [icon] is the icon's
     * resource, for launchers that draw the badge on it themselves.
     */
    fun updateBadge(context: Context, num: Int, icon: Int, activity: String) {
        // An empty activity falls back to the launcher activity's class name; an app without a
        // launcher activity gets an empty class name.
        val className = activity.ifEmpty {
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className ?: ""
        }
        // sendBroadcast does not fail when no receiver listens, so launchers that don't take this
        // action ignore it.
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra("badge_count", num)
            putExtra("badge_count_package_name", context.packageName)
            putExtra("badge_count_class_name", className)
            putExtra("badge_icon", icon)
        })
        try {
            // Throws where that provider is absent, and the catch keeps the exception from
            // reaching the caller after the broadcast has already gone out.
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null,
                Bundle().apply {
                    putString("package", context.packageName)
                    putString("class", className)
                    putInt("badgenumber", num)
                })
        } catch (e: Exception) {
            // not a Huawei launcher
        }
    }
}
