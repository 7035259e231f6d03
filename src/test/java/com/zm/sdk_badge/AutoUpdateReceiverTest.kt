/*
 * Sends explicit broadcasts to AutoUpdateReceiver and checks the badge broadcast it sends on,
 * which is read back from the shadow application's list of sent intents after the main looper has
 * run the receiver.
 */
package com.zm.sdk_badge

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.ys.peaswalk.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoUpdateReceiverTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The list keeps every intent sent so far, the test's own included, so last{} picks the newest
     * badge update and throws if there is none.
     */
    private fun badgeSent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        .last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }

    @Test
    fun aBadgeBroadcastPutsItsNumberOnTheLauncherIcon() {
        context.sendBroadcast(Intent(context, AutoUpdateReceiver::class.java).putExtra("BRADGE_NUM", 5))
        shadowOf(Looper.getMainLooper()).idle()
        val badge = badgeSent()
        assertEquals(5, badge.getIntExtra("badge_count", -1))
        assertEquals(context.packageName, badge.getStringExtra("badge_count_package_name"))
        assertEquals(SplashActivity::class.java.name, badge.getStringExtra("badge_count_class_name"))

        // a named activity gets the badge; no number clears it
        context.sendBroadcast(Intent(context, AutoUpdateReceiver::class.java).putExtra("BRADGE_ACTIVITY", "a.B"))
        shadowOf(Looper.getMainLooper()).idle()
        // Without a BRADGE_NUM extra, the count sent is 0.
        assertEquals(0, badgeSent().getIntExtra("badge_count", -1))
        assertEquals("a.B", badgeSent().getStringExtra("badge_count_class_name"))
    }
}
