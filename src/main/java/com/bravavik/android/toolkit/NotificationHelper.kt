/*
 * Posts an ongoing, minimum-priority notification titled with the app name through
 * NotificationApiCompat on the channel "kxyd_channel_red", showing it with the id 2005.
 */
package com.bravavik.android.toolkit

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.bravavik.android.notification.NotificationApiCompat
import com.zm.libSettings.R

object NotificationHelper {
    /**
     * context.run makes the Context the receiver, so getSystemService and getString resolve
     * against it, and the function returns whatever show(2005) returns.
     */
    fun showNotification(context: Context) = context.run {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotificationApiCompat.Builder(
            this,
            manager,
            "kxyd_channel_red",
            getString(R.string.app_name),
            R.mipmap.icon_launcher
        )
            .setContentText("正在守护您的手机")
            .setShowWhen(false)
            .setCategoryService()
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setColor()
            .setOnlyAlertOnce(true)
            .build().show(2005)
    }

}
