/*
 * Opens the speed-test activity on its own, without the app's start. The route is resolved through
 * ARouter to get the destination and the extras, and Robolectric builds the activity from that
 * intent. One backend, shared by the class's tests, is started lazily in the companion and its
 * hosts are saved before getHttp. The tests then read the activity's views and the backend's
 * upload log.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.Kue
import com.zm.sport_zy.R
import configs.getHttp
import host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HlwfNetTestTest {
    private lateinit var controller: ActivityController<HlwfNetTestActivity>
    private val activity get() = controller.get()

    @Before
    fun openSpeedTest() {
        // Touching the lazy value starts the backend and saves its hosts on first use only.
        standIn
        // The backend hosts go to the stand-in through the app's host rewrite (the saved host list).
        getHttp(Kue.kue)
        // ARouter is set up on another thread, so routes are looked up only after that has
        // finished.
        AppDriver.awaitRouter()
        // The review home page's button opens the speed test by its route.
        val postcard = ARouter.getInstance().build("/wfglds/NetTestActivity").withString("net_name", "example-5G")
        // completion() fills in the postcard's destination class from the route table; the
        // assertion checks that the route lands on this activity.
        LogisticsCenter.completion(postcard)
        assertEquals(HlwfNetTestActivity::class.java, postcard.destination)
        val intent = Intent(AppDriver.app, postcard.destination).putExtras(postcard.extras)
        controller = Robolectric.buildActivity(HlwfNetTestActivity::class.java, intent).setup()
    }

    @After
    fun close() = controller.pause().stop().destroy().let { }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun stoppingEndsTheTestWithoutTheResultPage() {
        activity.findViewById<View>(R.id.start_btn).performClick()
        activity.findViewById<View>(R.id.stop_btn).performClick()
        // Six seconds of the app's clock go past the five after which a running test shows its
        // result page, yet no result view exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertNull(activity.findViewById<TextView>(R.id.text_test_value))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.start_btn).visibility)
        assertEquals("- -", text(R.id.text_down_speed_value))
        assertEquals("- -", text(R.id.text_ping_value))
    }

    @Test
    fun speedsShowUnderALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // A run shows a random first reading, then the one measured against the stand-in; runs until one has decimals.
            val shown = LinkedHashSet<String>()
            repeat(10) {
                // Runs until a comma reading such as "12,3" appears, at most ten times.
                if (shown.none { ',' in it }) {
                    val uploads = standIn.uploads.size
                    activity.findViewById<View>(R.id.start_btn).performClick()
                    AppDriver.idle()
                    AppDriver.await { shown += text(R.id.text_down_speed_value); standIn.uploads.size > uploads }
                    activity.findViewById<View>(R.id.stop_btn).performClick()
                }
            }
            assertTrue("$shown", shown.all { it.matches(Regex("\\d+(,\\d)?")) } && shown.any { ',' in it })
        } finally {
            Locale.setDefault(locale)
        }
    }

    companion object {
        private val standIn by lazy { AppDriver.startBackend() }
    }
}
