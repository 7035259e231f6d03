/*
 * End-to-end checks of what the app reports to the backend after the agreement. uploaded()
 * flattens the "et" array of every event upload into single events, copies each upload's "udi"
 * into its events, and returns the first event with the given "ev" that the filter accepts.
 * awaitServersUdi waits until the last udi the backend handed out is the one InformationCenter
 * holds. The tests check an event raised by a button on the battery page, the device activation
 * and the push id upload carrying the udi, and the online report sent when every activity is
 * paused and stopped.
 */
package com.bravavik.android.report

import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.push.firebase.FirebaseMsgService
import com.zm.common.router.KueRouter
import com.zm.module.clean.component.BatteryOptFragment
import host.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The first uploaded event named [ev] that [where] accepts, with the UDI its upload carried. */
private fun uploaded(backend: backend.BackendStandIn, ev: String, where: (JSONObject) -> Boolean = { true }) =
    synchronized(backend.eventUploads) {
        // Read under the list's lock, because the backend's thread appends uploads.
        backend.eventUploads.flatMap { upload ->
            upload.getJSONArray("et").let { (0 until it.length()).map { i -> it.getJSONObject(i).put("udi", upload.getString("udi")) } }
        }.firstOrNull { it.getString("ev") == ev && where(it) }
    }

/**
 * Events sent before this point may carry the local udi, so the tests wait for the server's udi
 * first.
 */
private fun awaitServersUdi(backend: backend.BackendStandIn) =
    assertTrue(AppDriver.await { synchronized(backend.udis) { backend.udis.lastOrNull() } == InformationCenter.getUdi() })

/** The events the app reports go through the report SDK (ReportApi) to the report host (the backend stand-in), with the UDI. */
@RunWith(RobolectricTestRunner::class)
class EventReportStartTest {

    @Test
    fun theBatteryTasksEventIsUploadedToTheReportHostWithTheUdi() {
        val backend = AppDriver.startBackend()
        val main = AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        awaitServersUdi(backend)
        // The page is opened directly through the router, and the short idle lets the fragment
        // attach.
        KueRouter.push("/module_clean/battery_doctor")
        AppDriver.idle(100)
        assertTrue(KueRouter.currentFragment is BatteryOptFragment)
        // AppDriver.click finds the view by its text under the decor view and clicks it.
        AppDriver.click(main.window.decorView, "立即优化")
        assertTrue(AppDriver.await { uploaded(backend, "dc_y") != null })
        val event = uploaded(backend, "dc_y")!!
        // Inside a single event "et" is a string, while at the upload level "et" is the array of
        // events.
        assertEquals("aq_p", event.getString("et"))
        // The event must carry the server's udi, which is the last one the backend issued.
        assertEquals(backend.udis.last(), event.getString("udi"))
        backend.stop()
    }
}

/** After the agreement the device gets its UDI from the server, is activated, and sends the UDI with its push id. */
@RunWith(RobolectricTestRunner::class)
class UdiStartTest {

    @Test
    fun theDeviceGetsItsUdiFromTheServerAndSendsIt() {
        val backend = AppDriver.startBackend()
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        awaitServersUdi(backend)
        val udi = InformationCenter.getUdi()
        assertTrue(AppDriver.await { InformationCenter.isActivated() })
        // The backend records activation calls on its own thread, hence the lock.
        assertTrue(synchronized(backend.activated) { backend.activated.isNotEmpty() })

        Robolectric.buildService(FirebaseMsgService::class.java).create().get().onNewToken("token-1")
        // optString gives "" when the udi is missing, so an upload without one never matches.
        assertTrue(AppDriver.await { synchronized(backend.pushIds) { backend.pushIds.any { it.optString("udi") == udi } } })
        backend.stop()
    }
}

/** Going to the background sends an online-time report (OnlineReporter). */
@RunWith(RobolectricTestRunner::class)
class OnlineReportStartTest {

    @Test
    fun goingToTheBackgroundSendsAnOnlineReport() {
        val backend = AppDriver.startBackend()
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        // Pausing and stopping every activity sends the app to the background.
        AppDriver.controllers.values.forEach { it.pause().stop() }
        // type 1, the pid, the times, then "1": in the background
        assertTrue(AppDriver.await { uploaded(backend, "online") { it.getJSONArray("eg").getString(3) == "1" } != null })
        backend.stop()
    }
}
