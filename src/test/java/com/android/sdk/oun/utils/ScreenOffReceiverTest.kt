/*
 * Registers a ScreenOffReceiver for ACTION_SCREEN_OFF on the application context, sends that
 * broadcast twice, and checks that onScreenOff ran once and that no registration of the receiver
 * is left on the application.
 */
package com.android.sdk.oun.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenOffReceiverTest {

    @Test
    fun theScreenGoingOffIsToldOnceAndTheReceiverLetsGo() {
        val context: Context = RuntimeEnvironment.getApplication()
        var screenOffs = 0
        val receiver = ScreenOffReceiver().apply {
            // registeredContext is the context the receiver was registered on.
            registeredContext = context
            onScreenOff = { screenOffs++ }
        }
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_SCREEN_OFF))

        context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Broadcasts are delivered on the main looper, so it is idled after each send.
        shadowOf(Looper.getMainLooper()).idle()
        context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        // The second broadcast finds the receiver no longer registered, so the count stays at 1.
        assertEquals(1, screenOffs)
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.broadcastReceiver === receiver })
    }
}
