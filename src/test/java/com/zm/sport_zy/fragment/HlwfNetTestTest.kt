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
import org.junit.Assert.assertNotEquals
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

@RunWith(RobolectricTestRunner::class)
class HlwfNetTestTest {
    private lateinit var controller: ActivityController<HlwfNetTestActivity>
    private val activity get() = controller.get()

    @Before
    fun openSpeedTest() {
        standIn
        // The backend hosts go to the stand-in through the app's host rewrite (the saved host list).
        getHttp(Kue.kue)
        AppDriver.awaitRouter()
        // The review home page's button opens the speed test by its route.
        val postcard = ARouter.getInstance().build("/wfglds/NetTestActivity").withString("net_name", "example-5G")
        LogisticsCenter.completion(postcard)
        assertEquals(HlwfNetTestActivity::class.java, postcard.destination)
        val intent = Intent(AppDriver.app, postcard.destination).putExtras(postcard.extras)
        controller = Robolectric.buildActivity(HlwfNetTestActivity::class.java, intent).setup()
    }

    @After
    fun close() = controller.pause().stop().destroy().let { }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun speedTestMeasuresAgainstTheBackendAndShowsTheResult() {
        val uploadsBefore = standIn.uploads.size
        activity.findViewById<View>(R.id.start_btn).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stop_btn).visibility)

        // The download address comes from the backend, the upload goes to it whole.
        idleUntil { standIn.uploads.size > uploadsBefore }
        assertEquals(5 * 1024 * 1024, standIn.uploads.last())
        assertNotEquals("- -", text(R.id.text_down_speed_value))
        assertTrue(text(R.id.text_down_speed_unit), text(R.id.text_down_speed_unit).startsWith("下载速度("))

        // After five seconds the result page replaces the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val percent = text(R.id.text_test_value)
        assertTrue(percent, percent.endsWith("%") && percent.removeSuffix("%").toInt() in 70..90)
    }

    @Test
    fun stoppingEndsTheTestWithoutTheResultPage() {
        activity.findViewById<View>(R.id.start_btn).performClick()
        activity.findViewById<View>(R.id.stop_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertNull(activity.findViewById<TextView>(R.id.text_test_value))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.start_btn).visibility)
        assertEquals("- -", text(R.id.text_down_speed_value))
        assertEquals("- -", text(R.id.text_ping_value))
    }

    companion object {
        private val standIn by lazy { AppDriver.startBackend() }
    }
}
