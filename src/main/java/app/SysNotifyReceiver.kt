/*
 * Handles two kinds of broadcast to this receiver: one carrying an "entity" JSON and no
 * "router_push", which posts a notification, and one carrying "router_push", which is a tap on
 * such a notification. To post, onReceive passes the entity to showNotification, which builds
 * either a plain notification (no background image) or one whose big image updateNotification
 * downloads in a coroutine. Each notification's tap intent targets this same receiver with
 * "router_push" set, so a tap returns to onReceive. The tap path reports the click, stores the
 * route (possibly with extra query parameters) in the companion's routerPush, logs an event and
 * starts the main activity.
 */
package app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.bravavik.android.notification.NotificationApiCompat
import com.bravavik.android.analytics.EventLogger
import com.bravavik.android.utils.AppStateUtils
import com.zm.common.BaseApplication
import com.zm.libSettings.R
import configs.APP_MAIN
import entity.SysNotifyEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.SysNotifyRepository
import java.net.URL

/**
 * @Description 通知点击广播
 */

class SysNotifyReceiver : BroadcastReceiver() {

    /**
     * Channel id prefix; cancelNotification appends the show id, so show id 7 gives
     * "stepChannelId7".
     */
    private val stepChannelId = "stepChannelId"
    /**
     * Both PendingIntents use this request code with FLAG_UPDATE_CURRENT and the same target
     * component, so building a newer one replaces the extras of any earlier one still held by a
     * posted notification.
     */
    private val requestCode = 400

    companion object {
        /**
         * Route chosen by the last tap; stays empty until a tap arrives. Other code reads it
         * through pendingUrl or pendingPath.
         */
        var routerPush: String = ""
        /**
         * Delegates to the routerPush property reference, so reading or writing pendingUrl reads
         * or writes routerPush.
         */
        var pendingUrl: String by this::routerPush

        fun pendingPath(): String = routerPush

        // 内存标记：记录当前应用运行期间内已经处理过点击的通知 ID
        private val notifiedIds = mutableListOf<Int>()
    }


    /**
     * 下载大图并更新通知
     */
    @Synchronized
    private fun updateNotification(context: Context, notifyShowId: Int, notificationCompat: NotificationApiCompat?, imageUrl: String?) {
        // Without a built notification there is nothing to attach the image to.
        if (notificationCompat == null) return
        // The download runs in GlobalScope, so it is not tied to the receiver and continues after
        // onReceive returns.
        GlobalScope.launch {
            if (!imageUrl.isNullOrEmpty()) {
                try {
                    val urlConnection = URL(imageUrl).openConnection()
                    urlConnection.connect()
                    val inputStream = urlConnection.getInputStream()
                    // A null result from decodeStream fails on assignment to the non-null Bitmap,
                    // and the catch below absorbs it.
                    val bitmap: Bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    // 图片下载完成后更新通知
                    notificationCompat.updateImage(notifyShowId, bitmap)
                } catch (e: Exception) {
                    // On any failure the image is not applied and no retry is made.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 关闭通知
     */
    private fun cancelNotification(notifyShowId: Int) {
        // On O and later this deletes the channel named prefix plus show id; older releases cancel
        // the notification by id instead.
        val notificationManager = BaseApplication.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(stepChannelId + notifyShowId)
        } else {
            notificationManager.cancel(notifyShowId)
        }
    }

    private fun findAppTaskId(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans tasks in returned order and returns the id of the first whose base activity
        // belongs to this application id.
        val recentTasks = am.getRunningTasks(Int.MAX_VALUE)
        for (i in recentTasks.indices) {
            // The !! throws if a returned task has no base activity.
            if (recentTasks[i].baseActivity!!.packageName == BaseApplication.applicationId) {
                return recentTasks[i].id
            }
        }
        // -1 signals that no matching task was found.
        return -1
    }

    // 将应用所在的任务栈移到前台
    private fun bringAppToFront(context: Context) {
        val taskId = findAppTaskId(context)
        // The positive check lets the -1 sentinel skip the move.
        if (taskId > 0) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // MOVE_TASK_WITH_HOME places the home screen behind the moved task.
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }


    /**
     * 重新构建展示通知
     */
    private fun showNotification(notifyId: Int, notifyShowId: Int, entity: String?) {
        // A null entity posts nothing.
        if (entity == null) return
        val sysNotifyEntity = Gson().fromJson(entity, SysNotifyEntity::class.java)
        val bgUrl = sysNotifyEntity.background_img
        val routePush = sysNotifyEntity.h5_url

        val context = BaseApplication.app
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 无背景图时展示保活通知
        if (bgUrl.isNullOrEmpty()) {
            // Both branches post on this same channel id.
            val channelId = "kxyd_channel_red"

            // 【埋点】保活入口正常展示
            EventLogger.logAction("user_action", listOf(
                "null", "keep_alive_show", "null", "null"
            ))

            // If building the intent throws, the fallback broadcasts an Intent with no component
            // or extras.
            val pendingIntent = try {
                val intent = Intent(context, SysNotifyReceiver::class.java)
                // With router_push set to APP_MAIN and no entity, a tap reaches the last branch of
                // onReceive: start the main activity and log a keep-alive click.
                intent.putExtra("router_push", APP_MAIN)
                intent.putExtra("notifyId", notifyId)
                intent.putExtra("showId", notifyShowId)
                intent.putExtra("isKeepLive", true) // 标记为保活通知
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } catch (e: Exception) {
                PendingIntent.getBroadcast(context, requestCode, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // Neither auto-cancelled nor ongoing, so the notification remains until the user
            // dismisses it.
            val notificationCompat = NotificationApiCompat.Builder(
                context,
                notificationManager,
                channelId,
                context.getString(R.string.app_name),
                R.mipmap.icon_launcher
            ).setContentTitle("健康运动")
                .setContentText("坚持每天使用，守护你的网络安全")
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setCategoryService()
                .setTicker(context.getString(R.string.app_name))
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setColor()
                .setOnlyAlertOnce(true)
                .build()

            // 直接赋固定 ID 挂在通知栏上
            notificationCompat.show(2005)
        } else {
            // 有图模式：显示有图大图通知
            // 【埋点】红包通知正常展示
            EventLogger.logAction("user_action", listOf(
                "null", "redbag_notice_show", "null", "null", notifyShowId.toString()
            ))

            // Carrying both entity and router_push sends a tap into the click branch of onReceive.
            val pendingIntent = try {
                val intent = Intent(context, SysNotifyReceiver::class.java)
                intent.putExtra("entity", entity)
                intent.putExtra("router_push", routePush)
                intent.putExtra("notifyId", notifyId)
                intent.putExtra("showId", notifyShowId)
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } catch (e: Exception) {
                PendingIntent.getBroadcast(context, requestCode, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
            }

            val channelId = "kxyd_channel_red"
            val notificationCompat = NotificationApiCompat.Builder(
                context,
                notificationManager,
                channelId,
                context.getString(R.string.app_name),
                R.mipmap.icon_launcher
            ).setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setHigh()
                .setCategoryService()
                .setTicker(context.getString(R.string.app_name))
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setColor()
                .setOnlyAlertOnce(true)
                .build()
            // Uses the same fixed id 2005 as the keep-alive notification, so either mode replaces
            // the other. The only call here that can post this notification is updateImage, after
            // the image downloads.
            updateNotification(context, 2005, notificationCompat, bgUrl)
        }
    }


    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        // Shadows the parameter with the application context; starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, set below.
        val context = BaseApplication.app
        // Any intent with router_push counts as a tap; the task is brought forward before the
        // activity starts.
        if (intent.hasExtra("router_push") && !AppStateUtils.isAppForeground(context)) {
            bringAppToFront(context.applicationContext)
        }
        // Missing extras default to 0.
        val notifyShowId: Int = if (intent.hasExtra("showId")) intent.getIntExtra("showId", 0) else 0
        val notifyId: Int = if (intent.hasExtra("notifyId")) intent.getIntExtra("notifyId", 0) else 0

        // Show request. The show id comes from the entity's show_id, with null becoming 0, not
        // from the showId extra.
        if (!intent.hasExtra("router_push") && intent.hasExtra("entity")) {
            // 展示通知：获取entity参数
            val entity = intent.getStringExtra("entity")
            val sysNotifyEntity = Gson().fromJson(entity, SysNotifyEntity::class.java)
            showNotification(notifyId, sysNotifyEntity.show_id ?: 0, entity)
        }

        if (intent.hasExtra("router_push") && intent.hasExtra("entity")) {
            val router_push = intent.getStringExtra("router_push")
            val entityStr = intent.getStringExtra("entity")
            val entity = Gson().fromJson(entityStr, SysNotifyEntity::class.java)

            // 上报通知点击
            SysNotifyRepository.reportNotifyClick(
                entity.id,
                entity.show_id,
                entity.ad_type
            )

            // Only the first tap on a given id in this process appends parameters. A null id is
            // never added to the list, so such entities always take this branch.
            if (!notifiedIds.contains(entity.id)) {
                entity.id?.let { it1 -> notifiedIds.add(it1) }

                // 拼接 URL 参数
                if ((entity.coin ?: 0) > 0) {
                    // For routes with "url_str", the separator depends on a "?" after the first
                    // one: "p?url_str=h?x=1" gets "&", while "p?url_str=a" gets "?", giving
                    // "p?url_str=a?coin_int=…".
                    val appendedUrl = if (router_push!!.contains("url_str")) {
                        // With no "?", indexOf gives -1, so substring(0) treats the whole route as
                        // the query.
                        val query = try { router_push.substring(router_push.indexOf("?") + 1) } catch (e: Exception) { "" }
                        if (query.isNotEmpty() && query.contains("?")) {
                            "$router_push&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            "$router_push?coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    } else {
                        // Picks the separator for the extra query. For example, "page?a=1" with
                        // coin 5 becomes
                        // "page?a=1&coin_int=5&adtype_int=…&notify_id_int=…&notify_show_id_int=…".
                        if (router_push.contains("?")) {
                            "$router_push&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            "$router_push?coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    }
                    // Stored for later reading through routerPush, pendingUrl or pendingPath.
                    SysNotifyReceiver.routerPush = appendedUrl
                } else {
                    // A null or non-positive coin stores the route unchanged; a null route throws
                    // at !!.
                    SysNotifyReceiver.routerPush = router_push!!
                }
            } else {
                // Repeat taps on an already handled id store the plain route.
                SysNotifyReceiver.routerPush = router_push!!
            }

            // 埋点：通知点击（区分保活）
            val isKeepLive = intent.getBooleanExtra("isKeepLive", false)
            // The extra defaults to false, so taps without it are logged as red-packet clicks with
            // the show id.
            if (isKeepLive) {
                EventLogger.logAction("user_action", listOf("null", "keep_alive_click", "null", "null"))
            } else {
                EventLogger.logAction("user_action", listOf("null", "redbag_notice_click", "null", "null", notifyShowId.toString()))
            }

            // 拉起主页
            val cls = Class.forName("com.ys.peaswalk.MainActivity")
            // The activity is looked up by class name; if no such class exists, Class.forName
            // throws.
            val newIntent = Intent(context, cls)
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(newIntent)
        } else if (intent.hasExtra("router_push")) {
            // Tap on a keep-alive notification, which carries router_push but no entity.
            val cls = Class.forName("com.ys.peaswalk.MainActivity")
            val newIntent = Intent(context, cls)
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(newIntent)

            // 【埋点】保活通知点击
            EventLogger.logAction("user_action", listOf("null", "keep_alive_click", "null", "null"))
        }
    }
}
