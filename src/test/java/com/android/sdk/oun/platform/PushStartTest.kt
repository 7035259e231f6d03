package com.android.sdk.oun.platform

import com.android.sdk.oun.utils.push.firebase.FirebaseMsgService
import com.android.sdk.oun.utils.push.getui.GeTuiIntentService
import com.bravavik.android.wiffwVbdZ.PushInitTask
import com.bravavik.android.config.ConfigManager
import com.google.firebase.messaging.FirebaseMessaging
import com.sun.net.httpserver.HttpServer
import host.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The push channel starts after the agreement when the server config switches it on; its token goes to the config's push host. */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {

    @Test
    fun afterTheAgreementPushStartsAndItsTokenGoesToThePushHost() {
        val bodies = LinkedBlockingQueue<Pair<String, String>>()
        val pushHost = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                bodies.add(exchange.requestURI.path to exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("ok".toByteArray()) }
            }
            start()
        }
        try {
            ConfigManager.saveConfig(JSONObject()
                .put("switches", JSONObject().put("push", 1).put("firebase_push", 1))
                .put("push", JSONObject().put("domain", "http://127.0.0.1:${pushHost.address.port}/").put("path", "push/cid"))
                .toString())

            val splash = AppDriver.launch()
            assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
            AppDriver.agreeAndOpenMain(splash)
            assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)

            Robolectric.buildService(FirebaseMsgService::class.java).create().get().onNewToken("token-1")
            val (path, body) = bodies.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no push id was sent")
            assertEquals("/push/cid", path)
            val sent = JSONObject(body)
            assertEquals("token-1", sent.getString("google_cid"))
            assertTrue(sent.has("udi") && sent.has("app_code") && sent.has("timezone"))
        } finally {
            pushHost.stop(0)
        }
    }
}

/** Without a server config that switches them on, no platform starts after the agreement. */
@RunWith(RobolectricTestRunner::class)
class PushOffTest {

    @Test
    fun withoutTheConfigsSwitchPushStaysOff() {
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }
}

/** GeTui's channel (PushInitTask) starts after the agreement when the config switches it on; its client id goes to the push host. */
@RunWith(RobolectricTestRunner::class)
class GeTuiPushStartTest {

    @Test
    fun afterTheAgreementGeTuiStartsAndItsClientIdGoesToThePushHost() {
        val bodies = LinkedBlockingQueue<String>()
        val pushHost = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("ok".toByteArray()) }
            }
            start()
        }
        try {
            ConfigManager.saveConfig(JSONObject()
                .put("switches", JSONObject().put("getui_push", 1))
                .put("push", JSONObject().put("domain", "http://127.0.0.1:${pushHost.address.port}/").put("path", "push/cid"))
                .toString())
            AppDriver.agreeAndOpenMain(AppDriver.launch())
            assertTrue(PushInitTask.isInited)

            // GeTui hands the client id it got to the app's intent service.
            Robolectric.buildService(GeTuiIntentService::class.java).create().get().onReceiveClientId(AppDriver.app, "cid-1")
            val body = bodies.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no client id was sent")
            assertEquals("cid-1", JSONObject(body).getString("getui_cid"))
        } finally {
            pushHost.stop(0)
        }
    }
}
