/*
 * Robolectric tests of the clean module's tasks as reached from the task hub. They cover which
 * page each entry opens, each scan running through to the success page, the software manager list,
 * the permission dialog, and the battery readout. CleanTestBase supplies push, current, view,
 * click and waitForScreen. The private helpers here lay out a RecyclerView by hand, fetch a row by
 * adapter position, and click with the router's double-tap guard reset. A task that has just run
 * is shown as done, so visiting it again from the hub goes straight to the success page with its
 * done text.
 */
package com.zm.module.clean

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.android.activity.DialogViewManager
import com.zm.common.Kue
import com.zm.module.clean.adapter.SoftManagerAdapter
import com.zm.common.router.KueOutRouter
import com.zm.common.router.KueRouter
import com.zm.module.clean.component.BatteryOptFragment
import com.zm.module.clean.component.BatteryOptResultFragment
import com.zm.module.clean.component.CleanSucFragment
import com.zm.module.clean.component.FragmentAccountOrPay
import com.zm.module.clean.component.FragmentSoftDetect
import com.zm.module.clean.component.KillVirusFragment
import com.zm.module.clean.component.PhoneAddSpeedFragment
import com.zm.module.clean.component.SoftManagerFragment
import com.zm.clean.OutEnterActivity
import com.zm.sport_zy.fragment.HlwfNetTestActivity
import configs.Constants
import configs.getSp
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleanTasksTest : CleanTestBase() {

    /**
     * The list is measured and laid out at an exact 1080x1920, so its rows are bound to views
     * before they are looked up.
     */
    private fun laidOut(id: Int): RecyclerView = view<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * A missing row fails with the item count, the shown child count and the list size, which
     * tells an empty adapter apart from a list that was not laid out.
     */
    private fun row(id: Int, position: Int): View {
        val list = laidOut(id)
        return list.findViewHolderForAdapterPosition(position)?.itemView
            ?: throw AssertionError("row $position of ${list.adapter?.itemCount}, ${list.childCount} shown, ${list.width}x${list.height}")
    }

    private fun clickRow(position: Int) {
        // Zeroing the router's last click time keeps back-to-back clicks from being dropped by its
        // double-tap guard.
        KueRouter.mLastClickTime = 0
        row(R.id.rv_clean_task, position).performClick()
        AppDriver.idle(100)
    }

    private fun tapEntry(word: String) {
        AppDriver.click(current!!.requireView(), word)
        AppDriver.idle(100)
    }

    /**
     * One page is popped and the hub must be on top again, so each press in hubOpensEachTask
     * starts from the hub.
     */
    private fun backToHub() {
        KueRouter.back()
        AppDriver.idle(100)
        assertTrue(current is CleanTaskFragment)
    }

    /**
     * This reads the type argument that the current page was opened with. The success page
     * receives the type of the task that led to it.
     */
    private val typeShown get() = current!!.arguments!!.getInt("type")

    @Test
    fun hubOpensEachTask() {
        push("/module_clean/cleantask")
        assertEquals(listOf("清理加速", "手机杀毒", "软件检测", "支付环境"),
            (0 until 4).map { row(R.id.rv_clean_task, it).findViewById<TextView>(R.id.title).text.toString() })
        // Each press is paired with the page it must open. The account check entry and the payment
        // row both lead to FragmentAccountOrPay.
        val opened = listOf(
            { clickRow(0) } to PhoneAddSpeedFragment::class.java,
            { clickRow(1) } to KillVirusFragment::class.java,
            { clickRow(2) } to FragmentSoftDetect::class.java,
            { clickRow(3) } to FragmentAccountOrPay::class.java,
            { tapEntry("电池优化") } to BatteryOptFragment::class.java,
            { tapEntry("账号检测") } to FragmentAccountOrPay::class.java,
            { tapEntry("软件管理") } to SoftManagerFragment::class.java
        )
        opened.forEach { (press, screen) ->
            press()
            assertEquals(screen, current!!.javaClass)
            backToHub()
        }
    }

    @Test
    fun batteryTaskRunsToSuccessAndIsThenDone() {
        // Free-running frames move the app's clock on their own (the result page's pulse animation), so the result
        // page could come and go between two checks; paused, the clock moves only as the test runs it.
        ShadowChoreographer.setPaused(true)
        push("/module_clean/battery_doctor")
        assertTrue("${current?.javaClass}", current is BatteryOptFragment)
        // The countdown runs on the app's clock, which here can outrun the router's real-time 500 ms double-tap guard
        // (KueRouter.push); the tap's own push must not make the countdown's push look like a double tap.
        KueRouter.mLastClickTime = 0
        view<View>(R.id.mb_optimization).performClick()
        // The guard is reset again after the tap, so the countdown's own push is not taken for a
        // second tap.
        KueRouter.mLastClickTime = 0
        // The result page must appear first, and then the success page within the longer limit.
        waitForScreen(2, BatteryOptResultFragment::class.java)
        waitForScreen(30, CleanSucFragment::class.java)
        // The success page is opened with the battery task's own type value.
        assertEquals(27, typeShown)
        // run again before it is due: the hub goes straight to the done state
        push("/module_clean/cleantask")
        // Just after a run, the hub's battery entry opens the success page directly with the done
        // text.
        click(R.id.ll_battery_opt)
        assertTrue(current is CleanSucFragment)
        assertEquals("已达到最佳状态", view<TextView>(R.id.succ_content).text.toString())
    }

    @Test
    fun antivirusRunsToSuccessAndIsThenDone() {
        // The type passed in here goes on unchanged to the success page.
        push("/module_clean/kill_virus", mapOf("type" to 7))
        assertTrue(current is KillVirusFragment)
        waitForScreen(30, CleanSucFragment::class.java)
        assertEquals(7, typeShown)
        // Finishing records the time of the run under time_kill_virus in the app's preferences.
        assertTrue(Kue.kue.getSp().getLong("time_kill_virus", 0) > 0)
    }

    @Test
    fun phoneSpeedUpRunsToSuccess() {
        push("/module_clean/phone_add_speed", mapOf("type" to 6))
        assertTrue(current is PhoneAddSpeedFragment)
        waitForScreen(30, CleanSucFragment::class.java)
        assertEquals(6, typeShown)
    }

    @Test
    fun paymentCheckRunsToSuccessAndIsThenDone() {
        // The payment check is opened by index, and the success page receives its own type, not a
        // passed-in one.
        push("/module_clean/account", mapOf("index" to 1))
        waitForScreen(30, CleanSucFragment::class.java)
        assertEquals(26, typeShown)
        push("/module_clean/cleantask")
        // Hub row 3 is the payment check; having just run, it opens the done state.
        clickRow(3)
        assertTrue(current is CleanSucFragment)
        assertEquals("支付环境检测安全", view<TextView>(R.id.succ_content).text.toString())
    }

    @Test
    fun softwareManagerListsInstalledAppsWithTheirSizesAndDropsAnUninstalledOne() {
        val pm = shadowOf(AppDriver.app.packageManager)
        // Three packages are installed with APK files of 2,621,440, 2,560 and 500 bytes. The page
        // shows them as 2,621,440 / 1024 / 1024 = 2.50 MB, 2,560 / 1024 = 2.50 KB, and 500 left in
        // bytes.
        listOf("com.example.big" to 2_621_440, "com.example.mid" to 2560, "com.example.small" to 500).forEach { (name, size) ->
            val apk = File.createTempFile(name, ".apk").apply { writeBytes(ByteArray(size)) }
            pm.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    sourceDir = apk.path
                    publicSourceDir = apk.path
                }
            })
        }
        push("/module_clean/soft_manager")
        // The loop sleeps in real time and runs the looper until the three test apps are listed or
        // 10 s pass.
        val deadline = System.nanoTime() + 10_000_000_000L
        while ((current!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) < 3 && System.nanoTime() < deadline) {
            Thread.sleep(20)
            AppDriver.idle(10)
        }
        val adapter = current!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SoftManagerAdapter
        // Only the test's packages are compared, so apps the runtime already has are filtered out
        // by prefix.
        val names = { adapter.data.map { it.packageInfo.packageName }.filter { it.startsWith("com.example") } }
        assertEquals(listOf("com.example.big", "com.example.mid", "com.example.small"), names())
        val rowOf = { name: String -> row(R.id.recyclerView, adapter.data.indexOfFirst { it.packageInfo.packageName == name }) }
        assertEquals(listOf("2.50 MB", "2.50 KB", "500 B"),
            names().map { rowOf(it).findViewById<TextView>(R.id.app_size).text.toString() })
        // Small and mid are selected before the removal broadcasts arrive.
        listOf("com.example.small", "com.example.mid").forEach { rowOf(it).findViewById<View>(R.id.app_select).performClick() }
        AppDriver.idle(100)
        // an update, removed as it is replaced, keeps the selected app in the list
        AppDriver.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mid"))
            .putExtra(Intent.EXTRA_REPLACING, true))
        AppDriver.idle(100)
        // This is a real removal: the package leaves the package manager, and the broadcast
        // without EXTRA_REPLACING drops its row.
        pm.deletePackage("com.example.small")
        AppDriver.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.small")))
        AppDriver.idle(100)
        assertEquals(listOf("com.example.big", "com.example.mid"), names())
    }

    @Test
    fun theUninstallDialogsButtonOpensTheSpeedUpTask() {
        // The overlay permission lets the uninstall notice show as a window through
        // DialogViewManager.
        ShadowSettings.setCanDrawOverlays(true)
        push("/module_clean/soft_manager")
        // The notice appears for any removed package, even one that was never installed.
        AppDriver.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")))
        AppDriver.idle(100)
        AppDriver.click(DialogViewManager.getDialogView(DialogViewManager.getInstance(AppDriver.app)), "去清理")
        // The button opens OutEnterActivity, whose speed-up page sits on KueOutRouter rather than
        // KueRouter.
        assertEquals("com.zm.clean.OutEnterActivity", AppDriver.openNext(main).javaClass.name)
        val page = KueOutRouter.currentFragment
        assertTrue("on $page", page is PhoneAddSpeedFragment)
        // The speed-up page opened from the notice has type 0.
        assertEquals(0, page!!.requireArguments().getInt("type"))
    }

    @Test
    fun backOnAScreenWithNoRouterPageClosesIt() {
        // Both activities are set up with no router page pushed on them, so back falls through to
        // finishing.
        listOf(OutEnterActivity::class.java, HlwfNetTestActivity::class.java).forEach {
            val activity = Robolectric.buildActivity(it).setup().get()
            activity.onBackPressed()
            assertTrue(it.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun batteryPageShowsTheBatteryBroadcast() {
        // The battery broadcast is sticky and sent before the page opens, so the page can read it
        // as soon as it registers. Level 0 of scale 100, 365 and 3850 are the raw values the page
        // formats as 0, 36.0°C and 3 V.
        AppDriver.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 0).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"))
        push("/module_clean/battery_doctor")
        // The 4 s idle gives the page time to read the broadcast and fill its views.
        AppDriver.idle(4_000)
        assertEquals("36.0°C", view<TextView>(R.id.tv_battery_temperature_desc).text.toString())
        assertEquals("3 V", view<TextView>(R.id.tv_battery_voltage_desc).text.toString())
        assertEquals("Li-ion", view<TextView>(R.id.tv_battery_craft_desc).text.toString())
        assertTrue(view<TextView>(R.id.tv_battery_power).text.toString().contains("0"))
    }
}

/** Without its permissions a task first asks for them in the permission dialog (PermissionDialog). */
@RunWith(RobolectricTestRunner::class)
class CleanTaskPermissionTest : CleanTestBase() {
    /**
     * No permissions are granted at the start, so the net speed task must ask for them first.
     */
    override val permissions = emptyArray<String>()

    @Test
    fun netSpeedUpAsksForItsPermissionsAndRunsOnceTheyAreAllowed() {
        push("/module_clean/net_speed", mapOf("type" to 8))
        AppDriver.idle(500)
        val dialog = AppDriver.dialogView() ?: throw AssertionError("no permission dialog")
        assertTrue(AppDriver.visibleTexts(dialog).contains("立即开启"))

        // The user allows them in the system prompt the dialog opens.
        shadowOf(AppDriver.app).grantPermissions(*super.permissions)
        AppDriver.click(dialog, "立即开启")
        waitForScreen(30, CleanSucFragment::class.java)
    }

    @Test
    fun inReviewStateNetSpeedUpRunsOnceStorageIsAllowed() {
        // DYNC_REVIEW_STATE is a global flag; finally resets it so later tests in the same JVM see
        // it false.
        Constants.DYNC_REVIEW_STATE = true
        try {
            push("/module_clean/net_speed", mapOf("type" to 8))
            AppDriver.idle(500)
            val dialog = AppDriver.dialogView() ?: throw AssertionError("no permission dialog")
            // In review state, granting write access to storage alone is enough for the task to
            // run.
            shadowOf(AppDriver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            AppDriver.click(dialog, "立即开启")
            waitForScreen(30, CleanSucFragment::class.java)
        } finally {
            Constants.DYNC_REVIEW_STATE = false
        }
    }
}
