package com.android.sdk.oun.platform

import com.android.sdk.oun.utils.push.firebase.FirebaseMsgService
import com.android.sdk.oun.utils.push.getui.GeTuiIntentService
import com.bravavik.android.wiffwVbdZ.PushInitTask
import com.google.firebase.messaging.FirebaseMessaging
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The push channels start after the agreement when the server config (from the config host) switches them on; their
 * tokens go to the config's push host. Firebase and GeTui both hand theirs to the app.
 */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {

    @Test
    fun afterTheAgreementPushStartsAndTheTokensGoToThePushHost() {
        val backend = AppDriver.startBackend()
        val splash = AppDriver.launch()
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
        AppDriver.agreeAndOpenMain(splash)
        assertTrue(AppDriver.await(10_000) { FirebaseMessaging.getInstance().isAutoInitEnabled && PushInitTask.isInited })

        Robolectric.buildService(FirebaseMsgService::class.java).create().get().onNewToken("token-1")
        // GeTui hands the client id it got to the app's intent service.
        Robolectric.buildService(GeTuiIntentService::class.java).create().get().onReceiveClientId(AppDriver.app, "cid-1")
        assertTrue("no push ids were sent", AppDriver.await(10_000) { synchronized(backend.pushIds) { backend.pushIds.size } == 2 })
        val firebase = backend.pushIds.single { it.has("google_cid") }
        assertEquals("token-1", firebase.getString("google_cid"))
        assertTrue(firebase.has("udi") && firebase.has("app_code") && firebase.has("timezone"))
        assertEquals("cid-1", backend.pushIds.single { it.has("getui_cid") }.getString("getui_cid"))
        backend.stop()
    }
}
