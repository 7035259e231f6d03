/*
 * Wraps Android notification building in one fluent API for every SDK level. Builder creates a
 * framework Notification.Builder with a NotificationChannel on O and later, or a
 * NotificationCompat.Builder below O, and each setter forwards to whichever one exists. build()
 * registers the channel, builds the Notification and hands the Builder to a new
 * NotificationApiCompat, which copies its manager, builders and notification. That object posts
 * the notification, attaches it to a foreground Service, or rebuilds it after putting a new image
 * into the custom layout. The custom RemoteViews live in companion fields shared by every
 * instance; applyRemoteViews writes them and updateImage reads them.
 */
package com.bravavik.android.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bravavik.android.util.RomUtils
import com.zm.libSettings.R

/**
 * Created only through Builder.build(). Setters called later on the same Builder still reach these
 * builder objects, so they show up in the next rebuild done by updateImage.
 */
class NotificationApiCompat(private val builder: Builder) {
    private val notificationManager: NotificationManager
    /**
     * Only one of this field and compatBuilder is non-null: the framework builder on O and later,
     * the compat builder below O.
     */
    private val notificationBuilder: Notification.Builder?
    private val compatBuilder: NotificationCompat.Builder?
    var notification: Notification?
        private set

    /**
     * Passing true also removes the notification that startForeground showed.
     */
    fun stopForegroundService(service: Service) {
        service.stopForeground(true)
    }

    /**
     * Posting again with the same id replaces the notification already shown under that id.
     */
    fun show(id: Int) {
        notificationManager.notify(id, notification)
    }

    /**
     * Uses the notification built by build(), or the one last rebuilt by updateImage.
     */
    fun startForegroundService(service: Service, id: Int) {
        service.startForeground(id, notification)
    }

    // Recreates the custom views, puts the image into them and posts the rebuilt notification.
    fun updateImage(id: Int, img: Bitmap) {
        // This replaces the companion RemoteViews with fresh inflations of the layout, so an image
        // set on earlier views does not carry over. Only the image set below is in the new views.
        builder.applyRemoteViews()
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            bigContentView?.setImageViewBitmap(R.id.iv_img, img)
            contentView?.setImageViewBitmap(R.id.iv_img, img)
            // Rebuilding includes every option set on the Builder so far. The channel is not
            // registered again here.
            notification = notificationBuilder?.build()
        } else if (VERSION.SDK_INT >= VERSION_CODES.N) {
            // The null check matters because applyRemoteViews leaves bigContentView unchanged when
            // the custom big view is blocked. The field may then be null or hold views from
            // another instance.
            if (bigContentView != null && !RomUtils.isCustomBigViewBlocked()) {
                bigContentView?.setImageViewBitmap(R.id.iv_img, img)
            }
            contentView?.setImageViewBitmap(R.id.iv_img, img)
            notification = compatBuilder?.build()
        } else {
            // Below N the notification has a single custom view, so only that view gets the image.
            legacyRemoteViews?.setImageViewBitmap(R.id.iv_img, img)
            notification = compatBuilder?.build()
        }
        // Same id as show or startForegroundService, so the shown notification is updated in
        // place.
        notificationManager.notify(id, notification)
    }

    class Builder(
        private val context: Context,
        val notificationManager: NotificationManager,
        channelId: String,
        channelName: String,
        smallIcon: Int
    ) {
        /**
         * Stays null until build() runs.
         */
        var notification: Notification? = null
        private val channelId: String
        /**
         * Created only on O and later, and registered in build(), so setHigh must come before
         * build().
         */
        private var channel: NotificationChannel? = null
        var notificationBuilder: Notification.Builder? = null
        var compatBuilder: NotificationCompat.Builder? = null

        init {
            this.channelId = channelId
            // The SDK level is checked once here. Every setter repeats the same check to pick the
            // builder created here.
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationBuilder = createNotificationBuilder(context, channelId)
                notificationBuilder?.setSmallIcon(smallIcon)
            } else {
                compatBuilder = createCompatBuilder(context)
                compatBuilder?.setSmallIcon(smallIcon)
            }
        }

        /**
         * Takes no channel id because it is used only below O, where channels do not exist.
         */
        private fun createCompatBuilder(context: Context): NotificationCompat.Builder {
            return NotificationCompat.Builder(context)
        }

        /**
         * The two-argument constructor needs O, and the only call to this method is in the O
         * branch of init.
         */
        @TargetApi(VERSION_CODES.O)
        private fun createNotificationBuilder(
            context: Context,
            channelId: String
        ): Notification.Builder {
            return Notification.Builder(context, channelId)
        }

        /**
         * With true, updates posted under the same id, such as those from updateImage, do not
         * sound or vibrate again.
         */
        fun setOnlyAlertOnce(onlyAlertOnce: Boolean): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setOnlyAlertOnce(onlyAlertOnce)
            } else {
                compatBuilder?.setOnlyAlertOnce(onlyAlertOnce)
            }
            return this
        }

        /**
         * When RomUtils.isLargeIconAllowed() returns false, this call changes nothing.
         */
        fun setLargeIcon(icon: Bitmap): Builder {
            if (RomUtils.isLargeIconAllowed()) {
                if (VERSION.SDK_INT >= VERSION_CODES.O) {
                    notificationBuilder?.setLargeIcon(icon)
                } else {
                    compatBuilder?.setLargeIcon(icon)
                }
            }
            return this
        }

        /**
         * Below O this sets BigPictureStyle with no picture instead of a media style.
         */
        fun setMediaStyle(): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setStyle(Notification.MediaStyle())
            } else {
                compatBuilder?.setStyle(NotificationCompat.BigPictureStyle())
            }
            return this
        }

        /**
         * Call this before build() so the custom layout is part of the first notification that is
         * posted.
         */
        fun setRemoteViews(): Builder {
            applyRemoteViews()
            return this
        }

        fun setOngoing(ongoing: Boolean): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setOngoing(ongoing)
            } else {
                compatBuilder?.setOngoing(ongoing)
            }
            return this
        }

        fun setShowWhen(showWhen: Boolean): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setShowWhen(showWhen)
            } else {
                compatBuilder?.setShowWhen(showWhen)
            }
            return this
        }

        /**
         * High importance: on O and later for the channel (it takes effect when build() creates
         * the channel the first time), below O as the notification's priority.
         */
        fun setHigh(): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                channel?.importance = NotificationManager.IMPORTANCE_HIGH
            } else {
                compatBuilder?.priority = NotificationCompat.PRIORITY_HIGH
            }
            return this
        }

        fun setTicker(tickerText: CharSequence): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setTicker(tickerText)
            } else {
                compatBuilder?.setTicker(tickerText)
            }
            return this
        }

        fun setCategoryService(): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setCategory(Notification.CATEGORY_SERVICE)
            } else {
                compatBuilder?.setCategory(NotificationCompat.CATEGORY_SERVICE)
            }
            return this
        }

        fun setWhen(w: Long): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setWhen(w)
            } else {
                compatBuilder?.setWhen(w)
            }
            return this
        }

        fun setProgress(max: Int, progress: Int, indeterminate: Boolean): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setProgress(max, progress, indeterminate)
            } else {
                compatBuilder?.setProgress(max, progress, indeterminate)
            }
            return this
        }

        fun build(): NotificationApiCompat {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                // createNotificationChannel registers the channel with the importance set so far,
                // IMPORTANCE_DEFAULT unless setHigh ran.
                channel?.let { notificationManager.createNotificationChannel(it) }
                notification = notificationBuilder?.build()
            } else {
                notification = compatBuilder?.build()
            }
            // The new object copies this Builder's fields in its init block and keeps this Builder
            // for applyRemoteViews.
            return NotificationApiCompat(this)
        }

        fun setContentText(text: CharSequence): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setContentText(text)
            } else {
                compatBuilder?.setContentText(text)
            }
            return this
        }

        fun setContentIntent(intent: PendingIntent): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setContentIntent(intent)
            } else {
                compatBuilder?.setContentIntent(intent)
            }
            return this
        }

        /**
         * Each call inflates new views from R.layout.layout_notification and overwrites the shared
         * companion fields. A second instance therefore replaces the views the first instance
         * holds.
         */
        fun applyRemoteViews() {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                bigContentView = RemoteViews(context.packageName, R.layout.layout_notification)
                contentView = RemoteViews(context.packageName, R.layout.layout_notification)
                notificationBuilder?.setCustomBigContentView(bigContentView)
                notificationBuilder?.setCustomContentView(contentView)
            } else if (VERSION.SDK_INT >= VERSION_CODES.N) {
                // When blocked, no big view is set on the builder and bigContentView keeps its
                // previous value.
                if (!RomUtils.isCustomBigViewBlocked()) {
                    bigContentView = RemoteViews(context.packageName, R.layout.layout_notification)
                    compatBuilder?.setCustomBigContentView(bigContentView)
                }
                contentView = RemoteViews(context.packageName, R.layout.layout_notification)
                compatBuilder?.setCustomContentView(contentView)
            } else {
                legacyRemoteViews =
                    RemoteViews(context.packageName, R.layout.layout_notification)
                compatBuilder?.setContent(legacyRemoteViews)
            }
        }

        /**
         * With true the notification is dismissed when the user taps it.
         */
        fun setAutoCancel(autoCancel: Boolean): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setAutoCancel(autoCancel)
            } else {
                compatBuilder?.setAutoCancel(autoCancel)
            }
            return this
        }

        fun setContentTitle(title: CharSequence): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setContentTitle(title)
            } else {
                compatBuilder?.setContentTitle(title)
            }
            return this
        }

        /**
         * The value goes to the builder unchanged on every SDK level. setHigh instead uses channel
         * importance on O and later.
         */
        fun setPriority(pri: Int): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setPriority(pri)
            } else {
                compatBuilder?.setPriority(pri)
            }
            return this
        }

        /**
         * The color is always R.color.colorPrimary from the context's resources.
         */
        fun setColor(): Builder {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                notificationBuilder?.setColor(context.resources.getColor(R.color.colorPrimary))
            } else {
                compatBuilder?.setColor(context.resources.getColor(R.color.colorPrimary))
            }
            return this
        }
    }

    /**
     * The builders are shared, not copied. The notification is a snapshot taken at build() until
     * updateImage replaces it.
     */
    init {
        notificationManager = builder.notificationManager
        notification = builder.notification
        notificationBuilder = builder.notificationBuilder
        compatBuilder = builder.compatBuilder
    }

    /**
     * These views are process-wide, so notifications built from different Builders share them.
     * After any call to applyRemoteViews, the last call decides which views updateImage edits.
     */
    companion object {
        private val TAG = "NotificationApiCompat"
        var bigContentView: RemoteViews? = null
        var contentView: RemoteViews? = null
        var legacyRemoteViews: RemoteViews? = null
    }
}
