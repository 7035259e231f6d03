/*
 * Checks the screens the app shows when Constants.DYNC_REVIEW_STATE is set: the home page's tabs
 * and exit, the speed and safety tests it opens, the user centre and a web tab. The base class
 * starts a fresh backend for each test and saves its hosts, sets the flag, goes through the
 * agreement and waits for ZyMainFragment; @After stops that backend. Activities started from home
 * are built by AppDriver.openNext. Their lifecycles are moved by hand through
 * AppDriver.controllers, as the tests below show.
 */
package com.zm.sport_zy

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import backend.BackendStandIn
import com.ys.module.mine.component.AboutFragment
import com.ys.peaswalk.MainActivity
import com.zm.common.router.KueRouter
import com.zm.sport_zy.fragment.HlwfNetTestActivity
import com.zm.sport_zy.fragment.HlwfSafeTestActivity
import com.zm.sport_zy.fragment.HlwfSafeTested2Fragment
import com.zm.sport_zy.fragment.ZyMainFragment
import configs.Constants
import host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/**
 * The review-mode screens, reached from the start with the review flag set before it (the code's own switch in
 * Constants). Each class is one start of the app.
 */
abstract class ReviewTestBase {
    lateinit var backend: BackendStandIn
    lateinit var main: MainActivity
    val screen: View get() = main.window.decorView

    @Before
    fun startInReviewMode() {
        // Started, with its hosts saved, before launch, so the app's first requests already go to
        // this backend.
        backend = AppDriver.startBackend()
        Constants.DYNC_REVIEW_STATE = true
        main = AppDriver.agreeAndOpenMain(AppDriver.launch())
        waitFor { KueRouter.currentFragment is ZyMainFragment }
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Fails with "timed out" when the condition does not hold within AppDriver.await's default 20
     * seconds.
     */
    fun waitFor(condition: () -> Boolean) = assertTrue("timed out", AppDriver.await(condition = condition))

    /** Taps a button of the home page and opens the screen it starts. */
    fun openFromHome(button: String): Any {
        AppDriver.click(screen, button)
        AppDriver.settle(300)
        return AppDriver.openNext(main)
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}

@RunWith(RobolectricTestRunner::class)
class ReviewMainTest : ReviewTestBase() {

    @Test
    fun theReviewMainPageShowsItsTabsAndHomeAndBackTwiceLeaves() {
        val texts = AppDriver.visibleTexts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "饮食", "饮水", "我的", "网络测速", "安全检测")))

        main.onBackPressed()
        // The first back press only shows the toast; the second, with no clock advanced in
        // between, starts the launcher's home intent.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(shadowOf(main).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }
}

@RunWith(RobolectricTestRunner::class)
class ReviewSpeedTest : ReviewTestBase() {

    @Test
    fun homeOpensTheSpeedTestWhichMeasuresAgainstTheBackend() {
        val test = openFromHome("网络测速") as HlwfNetTestActivity
        test.findViewById<View>(R.id.start_btn).performClick()

        // The download address comes from the backend, the upload goes to it whole.
        waitFor { backend.uploads.isNotEmpty() }
        assertEquals(5 * 1024 * 1024, backend.uploads.last())
        assertNotEquals("- -", text(test.window.decorView, R.id.text_down_speed_value))

        // After five seconds the result page replaces the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val percent = text(test.window.decorView, R.id.text_test_value)
        assertTrue(percent, percent.endsWith("%") && percent.removeSuffix("%").toInt() in 70..90)
    }
}

@RunWith(RobolectricTestRunner::class)
class ReviewSafetyTest : ReviewTestBase() {

    @Test
    fun homeOpensTheSafetyTestWhichEndsOnItsResultAndClosesBackToTheMainScreen() {
        val test = openFromHome("安全检测") as HlwfSafeTestActivity
        // Pausing and stopping the main activity matches the test activity coming to the front.
        AppDriver.controllers[main]!!.pause().stop()
        AppDriver.idle(3_000)
        // The container's id comes from the com.wx.onehwifi R class, not from this module's.
        assertTrue(test.supportFragmentManager.findFragmentById(com.wx.onehwifi.R.id.frame_layout) is HlwfSafeTested2Fragment)
        assertTrue(AppDriver.visibleTexts(test.window.decorView).contains("当前网络安全"))

        // closed, the test gives the front back to the main screen, whose pages open there again
        test.findViewById<View>(R.id.iv_back).performClick()
        AppDriver.controllers[test]!!.pause().stop().destroy()
        // Destroying the test activity and restarting the main one moves both lifecycles by hand
        // for the return to the main screen.
        AppDriver.controllers[main]!!.restart().resume()
        AppDriver.click(screen, "我的")
        // Cleared here because this tap calls performClick directly, not through AppDriver.click,
        // which clears it itself.
        KueRouter.mLastClickTime = 0
        screen.findViewById<View>(R.id.hw_mine_about).performClick()
        AppDriver.idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is AboutFragment })
        main.onBackPressed()
        AppDriver.idle()
        assertTrue(main.supportFragmentManager.fragments.none { it is AboutFragment })
    }
}

@RunWith(RobolectricTestRunner::class)
class ReviewUserCenterTest : ReviewTestBase() {

    @Test
    fun theUserCentreShowsTheUserCopiesTheContactQqAndOpensAbout() {
        AppDriver.click(screen, "我的")
        // Both texts fill in later; the QQ text carries the backend's port, so its value came from
        // the backend.
        waitFor { text(screen, R.id.txt_username).startsWith("用户") && text(screen, R.id.qq_text) == "qq:${backend.port}" }

        screen.findViewById<View>(R.id.hw_mine_line_us).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("qq:${backend.port}", clipboard.primaryClip!!.getItemAt(0).text.toString())

        KueRouter.mLastClickTime = 0
        screen.findViewById<View>(R.id.hw_mine_about).performClick()
        AppDriver.idle()
        assertTrue(KueRouter.currentFragment is AboutFragment)
    }
}

@RunWith(RobolectricTestRunner::class)
class ReviewWebTest : ReviewTestBase() {

    @Test
    fun aWebTabLoadsItsPageFromTheBackendAndShowsTheErrorPanelWhenItCannot() {
        AppDriver.click(screen, "饮食")
        val web = screen.findViewById<WebView>(R.id.webview)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(backend.baseUrl + "food/record.html", url)
        // Fetches the page over HTTP from the backend and checks that its body names the path.
        assertTrue(URL(url).readText().contains("food/record.html"))

        // The WebView reports a failed load of the page (its main frame) to the page's client.
        shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        val panel = screen.findViewById<View>(R.id.clNetError)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, web.visibility)

        // Tapping the panel hides it again.
        panel.performClick()
        assertEquals(View.GONE, panel.visibility)
    }
}
