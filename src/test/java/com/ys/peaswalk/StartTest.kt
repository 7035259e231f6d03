/*
 * Robolectric tests of the launcher's first-run agreement dialog: agreeing, refusing once and then
 * agreeing, refusing twice, and following the user agreement link. AppDriver.launch starts the
 * splash activity, dialogView returns the dialog now shown or null, and click finds a view by its
 * visible text. Agreeing hands over to MainActivity, and the choice is remembered for later
 * launches within the same class.
 */
package com.ys.peaswalk

import android.content.pm.ShortcutManager
import android.webkit.WebView
import android.widget.TextView
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher screen. Each class runs in a fresh JVM, as each start of the app is a fresh process. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTheAgreementAgreeingOpensTheMainScreenAndALaterStartSkipsIt() {
        val splash = AppDriver.launch()
        // The whole agreement text is read from its TextView and used as the failure message if it
        // does not match.
        val text = AppDriver.dialogView()!!.findViewById<TextView>(R.id.tv_private_content).text.toString()
        assertTrue(text, text.startsWith("欢迎来到一号WiFi！"))
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"))

        val main = AppDriver.agreeAndOpenMain(splash)
        assertEquals(MainActivity::class.java, main.javaClass)
        // The splash finishes itself after handing over to the main activity.
        assertTrue(splash.isFinishing)
        // the splash sets the app's shortcuts, each with its label and icon
        val shortcuts = AppDriver.app.getSystemService(ShortcutManager::class.java)
        // The shortcuts are set after the handover, so the test polls for up to 10 s until all
        // four exist.
        assertTrue(AppDriver.await(10_000) { shortcuts.dynamicShortcuts.size == 4 })
        assertEquals(setOf("网络测速", "软件管理", "电池优化", "手机杀毒"), shortcuts.dynamicShortcuts.map { it.shortLabel.toString() }.toSet())
        assertTrue(shortcuts.dynamicShortcuts.all { it.icon != null })

        // A second launch shows no agreement dialog. After the splash's wait, run here with a 4 s
        // idle, it starts MainActivity.
        val later = AppDriver.launch()
        assertNull(AppDriver.dialogView())
        AppDriver.idle(4_000)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class DisagreeTest {

    @Test
    fun disagreeingAsksAgainAndAgreeingThereGoesOn() {
        val splash = AppDriver.launch()
        // Refusing once does not exit; it opens a second dialog that asks again.
        AppDriver.click(AppDriver.dialogView()!!, "不同意")
        val unAgree = AppDriver.dialogView()!!
        assertTrue(AppDriver.visibleTexts(unAgree).contains("不同意，退出App"))
        // Agreeing in the second dialog carries on just as agreeing in the first would.
        AppDriver.click(unAgree, "同意")
        AppDriver.idle(4_000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class DisagreeTwiceTest {

    @Test
    fun disagreeingTwiceLeavesTheApp() {
        val splash = AppDriver.launch()
        AppDriver.click(AppDriver.dialogView()!!, "不同意")
        // The second refusal finishes the splash without starting any other activity.
        AppDriver.click(AppDriver.dialogView()!!, "不同意，退出App")
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}

@RunWith(RobolectricTestRunner::class)
class AgreementLinkTest {

    @Test
    fun theAgreementLinkOpensTheAgreementPageWithItsUrlAndBackClosesIt() {
        val splash = AppDriver.launch()
        // The link is a span inside the agreement text, clicked by its visible title. settle lets
        // the new activity start.
        AppDriver.click(AppDriver.dialogView()!!, "《用户协议》")
        AppDriver.settle(500)
        val page = AppDriver.openNext(splash)
        val web = page.findViewById<WebView>(com.ys.module.mine.R.id.contentView)
        // The page loads the user agreement URL from configs.H5.
        assertEquals(configs.H5.USER_AGREEMENT, shadowOf(web).lastLoadedUrl)

        page.onBackPressed()
        AppDriver.idle()
        // Back closes the agreement page activity itself.
        assertTrue(page.isFinishing)
    }
}
