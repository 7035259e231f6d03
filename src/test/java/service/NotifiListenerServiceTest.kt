/*
 * Checks which notifications NotifiListenerService keeps in its shared mNotifyList. Packages are
 * installed as user or system apps, and notifications are added through Robolectric's listener
 * shadow. The connect, post and remove callbacks then run in turn, and each assertion rests on the
 * list the step before left.
 */
package service

import android.app.Notification
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.service.notification.StatusBarNotification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNotificationListenerService

@RunWith(RobolectricTestRunner::class)
class NotifiListenerServiceTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Registers the package with Robolectric's package manager, flagged FLAG_SYSTEM or not, so
     * lookups report it as a system app or an ordinary app.
     */
    private fun install(pkg: String, system: Boolean) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    /**
     * Flags set after build replace the builder's own: notification() has none, and
     * notification(FLAG_NO_CLEAR) has only that bit.
     */
    private fun notification(flags: Int = 0) = Notification.Builder(context, "c").setContentTitle("t").build().also { it.flags = flags }

    /**
     * The "package:id" strings let one assertion check both membership and order.
     */
    private fun List<StatusBarNotification>.names() = map { "${it.packageName}:${it.id}" }

    @Test
    fun keepsTheClearableNotificationsOfOtherAppsWhileItHasNotificationAccess() {
        // mNotifyList is reached through the class, so an earlier test's entries would otherwise
        // carry over.
        NotifiListenerService.mNotifyList.clear()
        install("com.other.chat", system = false)
        install("com.android.phone", system = true)
        install("com.xiaomi.xmsf", system = true)
        val service = Robolectric.buildService(NotifiListenerService::class.java).create().get()
        val shadow = Shadow.extract<ShadowNotificationListenerService>(service)
        shadow.addActiveNotification("com.other.chat", 1, notification())
        shadow.addActiveNotification("com.android.phone", 2, notification())
        shadow.addActiveNotification("com.xiaomi.xmsf", 3, notification())
        shadow.addActiveNotification("com.other.chat", 4, notification(Notification.FLAG_NO_CLEAR))
        shadow.addActiveNotification(context.packageName, 5, notification())

        // The test expects entries 1 and 3 in posting order; the system phone package, the
        // non-clearable id 4 and the app's own id 5 are dropped.
        service.onListenerConnected()
        assertEquals(listOf("com.other.chat:1", "com.xiaomi.xmsf:3"), NotifiListenerService.mNotifyList.names())

        // a new notification is only kept once the user has given the app notification access
        val key = shadow.addActiveNotification("com.other.chat", 6, notification())
        // The shadow returns only a key, so the StatusBarNotification to post is found among the
        // active ones.
        val posted = service.activeNotifications.first { it.key == key }
        service.onNotificationPosted(posted)
        assertEquals(2, NotifiListenerService.mNotifyList.size)
        // The secure setting holds flattened component names, "package/class", which is the form
        // Android uses to record notification access.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners",
            "${context.packageName}/${NotifiListenerService::class.java.name}")
        service.onNotificationPosted(posted)
        assertEquals(listOf("com.other.chat:1", "com.xiaomi.xmsf:3", "com.other.chat:6"), NotifiListenerService.mNotifyList.names())

        service.onNotificationRemoved(NotifiListenerService.mNotifyList[0])
        assertEquals(listOf("com.xiaomi.xmsf:3", "com.other.chat:6"), NotifiListenerService.mNotifyList.names())
    }
}
