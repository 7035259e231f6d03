package com.ys.peaswalk

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTheAgreement() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(R.id.tv_private_content).text.toString()
        assertTrue(text, text.startsWith("欢迎来到一号WiFi！"))
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"))
    }
}
