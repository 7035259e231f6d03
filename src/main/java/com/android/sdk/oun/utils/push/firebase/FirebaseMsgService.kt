/*
 * Receives Firebase Cloud Messaging callbacks and turns notification messages into system
 * notifications. A new token is saved in PushSDK preferences under "firebase_token", uploaded
 * through PushSDK and passed to AppsFlyer. Later code reads that saved token back as the client
 * id, both here for the "s" report and in NotifiClickReceiver. Each received message is logged and
 * then goes to sendNotification. There it is built into a notification whose tap broadcasts to
 * NotifiClickReceiver with the message id, title, body and data "path" as extras.
 */
package com.android.sdk.oun.utils.push.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.android.sdk.oun.R
import com.android.sdk.oun.platform.others.PushSDK
import com.android.sdk.oun.utils.push.PushPlatform
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bravavik.android.collections.MapUtils
import com.bravavik.android.log.Logger
import com.bravavik.android.stat.StatReporter

import java.io.IOException
import java.net.URL

class FirebaseMsgService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.logInfo("firebase ---> onNewToken ---> token = " + token)
        // The token is stored before it is uploaded, so readers of "firebase_token" see it even if
        // the upload fails.
        PushSDK.getPreferences().edit().putString("firebase_token", token).apply()
        PushSDK.uploadCid(token, PushPlatform.FIREBASE)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token);
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Logger.logInfo("firebase ---> onMessageReceived ---> messageId = " + remoteMessage.messageId)
        Logger.logInfo("firebase ---> onMessageReceived ---> notification.title = " + remoteMessage.notification?.title + " , " +
                "notification.body = " + remoteMessage.notification?.body + " , " +
                "notification.icon = " + remoteMessage.notification?.icon + " , " +
                "notification.imageUrl = " + remoteMessage.notification?.imageUrl + " , ")
        Logger.logInfo("firebase ---> onMessageReceived ---> data = " + remoteMessage.data)
        Logger.logInfo("firebase ---> onMessageReceived ---> from = " + remoteMessage.from)
        // Everything shown to the user goes through sendNotification; this callback only adds
        // logging.
        sendNotification(remoteMessage)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    fun sendNotification(remoteMessage: RemoteMessage) {
        val apiVersion = Build.VERSION.SDK_INT
        Logger.logInfo("firebase ---> sendNotification - start")
        // A message with no notification payload, such as a data-only message, shows nothing and
        // sends no report.
        val notification = remoteMessage.notification ?: return
        val intent = Intent(applicationContext, NotifiClickReceiver::class.java)
        intent.action = "FIREBASE_CLICK_NOTIFICATION"
        intent.putExtra("message_id", remoteMessage.messageId)
        intent.putExtra("title", notification.title)
        intent.putExtra("content", notification.body)
        // A missing "path" entry becomes an empty string, so the receiver always finds a string
        // extra.
        intent.putExtra("path", (MapUtils.getValue(remoteMessage.data, "path") as String?) ?: "")
        // Request code 100 and the same action give one shared PendingIntent; FLAG_UPDATE_CURRENT
        // (beside FLAG_IMMUTABLE from Android 12) makes each new message replace its extras.
        val pendingIntent =
            PendingIntent.getBroadcast(applicationContext, 100, intent, (
                    if (apiVersion >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else
                        PendingIntent.FLAG_UPDATE_CURRENT))
        // The same id is used for the builder and for the channel created below, so the
        // notification lands in that channel.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        Logger.logInfo("firebase ---> createNotification icon = " + applicationContext.applicationInfo.icon)
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(applicationContext.applicationInfo.icon)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // The image is fetched and decoded on the thread running this callback. An IOException
        // leaves the builder without a picture, so a plain text notification is still shown.
        try {
            val imgUrl = notification.imageUrl?.toString()
            // An absent or empty image URL skips the download entirely.
            if (imgUrl != null && "" != imgUrl) {
                val mBitmap =
                    BitmapFactory.decodeStream(URL(imgUrl).openConnection().getInputStream())
                notificationBuilder.apply {
                    setStyle(
                        NotificationCompat.BigPictureStyle().bigPicture(mBitmap)
                            .setSummaryText(notification.body)
                    ).setLargeIcon(mBitmap)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8. Repeating the call with the same id does not add a
        // second channel.
        if (apiVersion >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "default",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 means each new message replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
        Logger.logInfo("firebase ---> showNotification")
        // Reports an "s" (shown) event with the saved token, or "" if no token has been saved yet.
        StatReporter.report(
            "psh",
            "s",
            PushSDK.getPreferences().getString("firebase_token", ""),
            PushPlatform.GT.toString(),
            notification.title,
            notification.body,
            "",
            remoteMessage.messageId
        )
    }
}
