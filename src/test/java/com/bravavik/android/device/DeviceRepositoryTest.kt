/*
 * Runs DeviceRepository and ApiClient against an in-process com.sun HttpServer on a free loopback
 * port. The server records every request as a path and body pair in a queue and answers from the
 * answers map, or with "{}" when a path has no entry; next() drains that queue until the wanted
 * path shows up. Before each test the server starts and DeviceRepository is initialised with both
 * base URLs pointing at it and a tt id supplier. The tests check what is sent and that the udi,
 * channel and qid in the answer are kept by DeviceInfo, UdiCache, InformationCenter and
 * LauncherSP.
 */
package com.bravavik.android.device

import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.api.ApiClient
import com.bravavik.android.devicecache.UdiCache
import com.bravavik.android.config.ConfigManager
import com.sun.net.httpserver.HttpServer
import host.AppDriver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The device SDK's requests (DeviceRepository, ApiClient) go to their server over HTTP and keep what it answers. */
@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    /**
     * Filled on the server's handler thread and read on the test thread, hence a blocking queue.
     */
    private val requests = LinkedBlockingQueue<Pair<String, String>>()
    private val answers = HashMap<String, String>()
    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path to exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            // A path with no entry gets an empty JSON object and a 200, so other requests made
            // during init also get an answer.
            val body = (answers[path] ?: "{}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }
    private val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    @Before
    fun start() {
        server.start()
        // The trailing lambda supplies the tt id that the udi report sends as "tt_id1".
        DeviceRepository.init(AppDriver.app, SdkConfig().apply {
            appId = "app-1"
            salt = "salt"
            deviceBaseUrl = baseUrl
            cloudBaseUrl = baseUrl
        }) { "tt-1" }
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Requests to other paths are skipped; each poll waits up to 10 s, and when nothing arrives
     * the test fails naming the path.
     */
    private fun next(path: String): String {
        while (true) {
            val (p, body) = requests.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no request to $path")
            if (p == path) return body
        }
    }

    @Test
    fun theSignedUdiIsSentAsJsonAndTheServersUdiAndChannelAreKept() {
        val localUdi = DeviceInfo.getUdi()
        assertTrue("init makes a udi", localUdi.isNotEmpty())
        // The answer is error_code 0 plus data holding the udi and the channel; the channel is
        // expected back as the qid.
        answers["/api/device/udi"] = JSONObject().put("error_code", 0)
            .put("data", JSONObject().put("udi", "server-udi").put("channel", "q77")).toString()
        val updated = CountDownLatch(1)
        DeviceRepository.reportSignedUdi({ updated.countDown() }, false)

        val sent = JSONObject(next("/api/device/udi"))
        assertEquals(localUdi, sent.getString("udi"))
        assertEquals("tt-1", sent.getString("tt_id1"))
        assertTrue(sent.getString("sign").isNotEmpty())
        // The answer is applied off the test thread, so the latch is awaited before DeviceInfo is
        // read.
        assertTrue(updated.await(10, TimeUnit.SECONDS))
        assertEquals("server-udi", DeviceInfo.getUdi())
        assertEquals("q77", DeviceInfo.getQid())
        assertTrue(UdiCache.isUdiSuccess(AppDriver.app))
    }

    @Test
    fun anAnswerWithANullCStillKeepsTheServersUdi() {
        // The data carries a JSON null under "c" and no channel, and the udi must still be taken
        // from it.
        answers["/api/device/udi"] = JSONObject().put("error_code", 0)
            .put("data", JSONObject().put("udi", "server-udi").put("c", JSONObject.NULL)).toString()
        val updated = CountDownLatch(1)
        DeviceRepository.reportSignedUdi({ updated.countDown() }, false)

        assertTrue(updated.await(10, TimeUnit.SECONDS))
        assertEquals("server-udi", DeviceInfo.getUdi())
    }

    @Test
    fun theQidRefreshSendsTheLocalQidAndKeepsTheOneTheServerAnswers() {
        // ApiClient takes its host from the saved config's base_host, which here is the local
        // server.
        ConfigManager.saveConfig(JSONObject().put("base_host", baseUrl).toString())
        answers["/sdk/device/qid"] = JSONObject().put("code", 0).put("data", JSONObject().put("qid", "q88")).toString()
        // A local qid "q1" that has not been reported yet makes shouldUpdateQid true.
        DeviceInfo.setChannelQid("q1")
        assertTrue(InformationCenter.shouldUpdateQid())
        val answered = LinkedBlockingQueue<Pair<Boolean, Map<String, Any?>>>()
        ApiClient.requestUpdateQid { ok, data -> answered.add(ok to data) }

        val form = next("/sdk/device/qid")
        // The qid is sent as a form field, so the body is searched for "qid=q1" rather than parsed
        // as JSON.
        assertTrue(form, form.contains("qid=q1"))
        val (ok, data) = answered.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no answer")
        assertTrue(ok)
        assertEquals("q88", data["qid"])
        assertEquals("q88", InformationCenter.sourceQid)
        assertEquals("q88", LauncherSP.reportedQid)
        // Once the server's "q88" is stored as the reported qid, no further refresh is due.
        assertFalse(InformationCenter.shouldUpdateQid())
    }
}
