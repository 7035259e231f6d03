/*
 * Runs the app under Robolectric through AppDriver, each test starting a backend first and
 * stopping it last. The first test walks the main screen: tab titles and switching, opening
 * settings and about by their text, a permission request that must leave the back stack depth
 * unchanged, backing out one page at a time, the exit dialog, and the press-again toast before
 * home. The second sends a notification broadcast before launch and waits for the main screen to
 * take up its link.
 */
package com.ys.peaswalk

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.SysNotifyReceiver
import com.android.sdk.oun.PermissionEntity
import com.bravavik.android.bridge.PermissionHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ys.module.mine.component.AboutFragment
import com.ys.module.mine.component.MineFragment
import com.ys.module.mine.component.SystemSettingFragment
import com.ys.peaswalk.component.MainFragment
import com.zm.common.router.KueRouter
import com.zm.module.clean.component.WifiFragment
import host.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen the start ends on: its tabs, pages opened one on the other and left with back, and leaving it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun theTabsOpenTheirPagesBackLeavesOnePageAtATimeAndThenAsksBeforeLeaving() {
        val backend = AppDriver.startBackend()
        val main = AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(listOf("WiFi", "安全", "我的"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        // A lambda rather than a list, so every call re-reads the visible child fragments of each
        // top-level fragment; a list taken once would not reflect the tab switch below.
        val pages = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filter { it.isVisible } }
        assertTrue(pages().any { it is WifiFragment })

        // Setting selectedItemId selects the tab as a tap would, and settle(500) gives the
        // fragment switch time to finish.
        nav.selectedItemId = R.id.navigation_3
        AppDriver.settle(500)
        assertTrue(pages().any { it is MineFragment } && pages().none { it is WifiFragment })

        AppDriver.click(main.window.decorView, "设置")
        AppDriver.click(main.window.decorView, "关于我们")
        assertTrue(KueRouter.currentFragment is AboutFragment)
        // a permission check that ends on this screen, past the splash's interval, leaves its pages in place
        val depth = main.supportFragmentManager.backStackEntryCount
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.INTERNET)
        var checked = false
        // The callback only sets checked, which is read after AppDriver.idle().
        PermissionHelper.requestPermissions(main, listOf(PermissionEntity(Manifest.permission.INTERNET, "", ""))) { checked = true }
        AppDriver.idle()
        assertTrue(checked)
        assertEquals(depth, main.supportFragmentManager.backStackEntryCount)
        // Two presses pop about and then settings, ending on MainFragment with the activity still
        // running.
        main.onBackPressed()
        AppDriver.idle()
        assertTrue(KueRouter.currentFragment is SystemSettingFragment)
        main.onBackPressed()
        AppDriver.idle()
        assertTrue(KueRouter.currentFragment is MainFragment)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        AppDriver.settle(500)
        // The !! fails the test at once if no dialog appeared.
        val dialog = AppDriver.dialogView()!!
        assertTrue(AppDriver.visibleTexts(dialog).contains("确定要退出吗？"))
        AppDriver.click(dialog, "退出")
        assertTrue(main.isFinishing)

        // once left through the dialog, back asks to be pressed again, and the second press goes home
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        // The second press must start an intent whose only category is HOME; single() throws if
        // there is not exactly one.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).nextStartedActivity.categories.single())
        backend.stop()
    }
}

/** A notification clicked before the start leaves a link that the main screen takes up once it shows. */
@RunWith(RobolectricTestRunner::class)
class NotificationLinkTest {

    @Test
    fun aRewardLinkWithoutAdTypeIsClearedWithoutCrashing() {
        val backend = AppDriver.startBackend()
        // The entity carries id, show_id and coin but no ad-type field.
        val entity = JSONObject().put("id", 11).put("show_id", 5).put("coin", 20).toString()
        AppDriver.app.sendBroadcast(Intent(AppDriver.app, SysNotifyReceiver::class.java)
            .putExtra("entity", entity).putExtra("router_push", "/module_mine/index/about"))
        AppDriver.idle()
        // The URL doubles as the failure message, and the missing ad type must appear in it as
        // null.
        assertTrue(SysNotifyReceiver.pendingUrl, SysNotifyReceiver.pendingUrl.contains("adtype_int=null"))
        val crashes = ArrayList<Throwable>()
        // Main-thread crashes are collected instead of ending the run, so taking up the link can
        // be checked for failures.
        Looper.getMainLooper().thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        // Waits up to 5,000 ms for either outcome; the two asserts below then tell a crash apart
        // from a cleared link.
        assertTrue(AppDriver.await(5_000) { SysNotifyReceiver.pendingUrl.isEmpty() || crashes.isNotEmpty() })
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals("", SysNotifyReceiver.pendingUrl)
        backend.stop()
    }
}
