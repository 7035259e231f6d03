/*
 * Robolectric tests of the daily notification path. They run the backend's list through
 * SysNotifyWorkerManager, fire the alarm that shows the notification, then click it to open
 * MainActivity and check the click report. setUp points the shared client at the backend before
 * each test. waitFor polls while running main-looper work.
 */
package app

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Base64
import backend.BackendStandIn
import com.ys.peaswalk.MainActivity
import com.zm.common.Kue
import com.zm.common.repository.http.HostHelper
import com.zm.common.repository.http.Hosts
import com.zm.common.repository.http.HttpCore
import com.zm.module.clean.worker.SysNotifyWorkerManager
import configs.getHttp
import okhttp3.HttpUrl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import repository.SysNotifyRepository

@RunWith(RobolectricTestRunner::class)
class SysNotifyTest {
    private lateinit var backend: BackendStandIn
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        backend = BackendStandIn().start()
        HostHelper.saveHost(backend.hostsJson(), context)
        // Called for its side effect: it forces the lazy client, which runs HttpCore.create,
        // before initWorker is read.
        getHttp(Kue.kue)
        HttpCore.initWorker?.run()
        val hosts = JSONObject(backend.hostsJson())
        // Puts each host's URL straight into Hosts.dynamicHostMap so that requests reach the
        // backend. A URL that can't be parsed is stored as null.
        hosts.keys().forEach { Hosts.dynamicHostMap[it] = HttpUrl.parse(hosts.getString(it)) }
        // Reset so that each test starts without a router push left by an earlier one.
        SysNotifyReceiver.routerPush = ""
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Fails after 10 s. Each pass idles the main looper so that posted work runs, then sleeps 20
     * ms so that other threads can progress, which gives about 500 passes at most.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The show window 00:00:00–23:59:59 covers the whole day, so any test time falls inside it.
     * show_id and ad_type are both 3.
     */
    private fun notification(id: Int, image: String, coin: Int = 0) = JSONObject().put("id", id).put("show_id", 3)
        .put("background_img", image).put("h5_url", "/module_mine/index/about").put("subject", "今日提醒")
        .put("show_start_time", "00:00:00").put("show_end_time", "23:59:59").put("coin", coin).put("ad_type", 3)

    private fun imageFile(): String {
        val file = File.createTempFile("notify", ".png")
        // Writes the embedded Base64 bytes to a temp .png and returns its file URI for
        // background_img. Flag 0 is Base64.DEFAULT.
        file.writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0))
        return file.toURI().toString()
    }

    @Test
    fun todaysNotificationShowsAtItsTimeAndItsClickOpensItsPage() {
        backend.addNotification(notification(7, imageFile()))
        SysNotifyWorkerManager(context).start()
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // A single notification yields these two alarms.
        waitFor("the alarms") { alarms.scheduledAlarms.size == 2 }

        // the window is open, so the start alarm is due now; it shows the notification with its picture
        val start = alarms.scheduledAlarms.minByOrNull { it.triggerAtTime }!!
        assertTrue(start.triggerAtTime <= System.currentTimeMillis())
        start.operation!!.send()
        waitFor("the notification") { shadowOf(notificationManager).getNotification(2005) != null }

        shadowOf(notificationManager).getNotification(2005).contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // The activity is started from a notification, outside any activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("/module_mine/index/about", SysNotifyReceiver.pendingPath())
        // The click report is sent asynchronously, so the reports list is read under its lock
        // until "notify_click:7" appears.
        waitFor("the click report") { synchronized(backend.reports) { "notify_click:7" in backend.reports } }
    }

    @Test
    fun anEntryWithoutStartTimeIsSkippedAndTheNextOneIsStillScheduled() {
        // A null show_start_time makes entry 5 invalid. The two alarms show that entry 6 was still
        // scheduled.
        backend.addNotification(notification(5, "x").put("show_id", 5).put("show_start_time", JSONObject.NULL))
        backend.addNotification(notification(6, "x"))
        SysNotifyWorkerManager(context).start()
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitFor("the valid entry's alarms") { alarms.scheduledAlarms.size == 2 }
    }

    @Test
    fun aNotificationWithoutPictureShowsTheKeepAliveOneAndItsClickOnlyOpensTheApp() {
        // Sent straight to SysNotifyReceiver, skipping scheduling. With an empty background_img
        // and no h5_url, the click sets no path.
        val entity = JSONObject().put("id", 8).put("show_id", 4).put("background_img", "")
        context.sendBroadcast(Intent(context, SysNotifyReceiver::class.java).putExtra("entity", entity.toString()))
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(notificationManager).getNotification(2005)
        assertEquals("健康运动", shadowOf(shown).contentTitle)

        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        assertEquals("", SysNotifyReceiver.pendingPath())
    }

    @Test
    fun aFirstClickWithCoinsCarriesTheRewardInThePendingUrl() {
        val entity = notification(9, "x", coin = 20).toString()
        // router_push already has a query. The reward fields come from the entity: coin 20,
        // ad_type 3, id 9, show_id 3.
        val click = Intent(context, SysNotifyReceiver::class.java).putExtra("entity", entity).putExtra("router_push", "/module_mine/index/about?a=1")
        context.sendBroadcast(click)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/module_mine/index/about?a=1&coin_int=20&adtype_int=3&notify_id_int=9&notify_show_id_int=3", SysNotifyReceiver.pendingUrl)

        // the same notification clicked again opens its page without a second reward
        context.sendBroadcast(click)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/module_mine/index/about?a=1", SysNotifyReceiver.pendingUrl)
    }

    @Test
    fun todaysListIsEmptyWhenTheBackendFails() {
        // With the backend stopped the request gets no answer, so queryToday returns null instead
        // of throwing.
        backend.stop()
        assertEquals(null, SysNotifyRepository.instance.queryToday())
    }
}
