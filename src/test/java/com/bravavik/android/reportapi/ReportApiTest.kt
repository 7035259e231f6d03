/*
 * Runs ReportApi against a local HttpServer that records each request body and answers with
 * whatever status holds. onEvent stores events in the SQLite table_log and skips names on the
 * blacklist; onEventAll uploads the waiting rows as one batch. A failed upload puts the rows back
 * to state 0, and a delivered one deletes them. waiting() counts rows by state and await() polls a
 * condition for up to 10 s. DeviceInfo must be initialised before ReportApi.init.
 */
package com.bravavik.android.reportapi

import android.util.Base64
import com.bravavik.android.db.DatabaseHelper
import com.bravavik.android.device.DeviceInfo
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.Collections

/** The report SDK: batched events wait in SQLite, onEventAll sends them encrypted to the report host. */
@RunWith(RobolectricTestRunner::class)
class ReportApiTest {
    private val bodies = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Written on the test thread and read on the server's thread, so it is volatile.
     */
    @Volatile
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            bodies += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        // Started in the initializer so the port is known before the test builds the config.
        start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Counts the rows in one state with a count query; state 0 rows are waiting to upload, and the
     * cursor is closed after the single value is read.
     */
    private fun waiting(state: Int): Int {
        val cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
            .rawQuery("select count(*) from table_log where state = ?", arrayOf(state.toString()))
        cursor.moveToNext()
        return cursor.getInt(0).also { cursor.close() }
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun eventsAreStoredThenUploadedAndDeleted() {
        // The app starts the device identifiers before the platforms (PlatformInitializer.start).
        DeviceInfo.init(RuntimeEnvironment.getApplication(), "", "")
        val config = InitConfig().apply {
            appId = "app-id"
            host = "http://localhost:${server.address.port}/"
            sign = "report-sign"
            projectId = "42"
        }
        ReportApi.init(RuntimeEnvironment.getApplication(), config, object : ExtraInfoProvider {
            override fun getUid() = "7"
            override fun getToken() = ""
            override fun getExtras() = hashMapOf("lang" to "en")
        })
        // "blocked" is listed under "on", so the third event is never stored and only two rows
        // wait.
        ReportApi.setBlackListConfig(BlackListConfig().apply { parseConfig("""{"en_list":{"on":["blocked"]}}""") })

        ReportApi.onEvent("open", listOf("a"))
        ReportApi.onEvent("close", listOf("b"))
        ReportApi.onEvent("blocked", listOf("c"))
        await("two events stored") { waiting(0) == 2 }

        // A failed upload puts the batch back to waiting.
        status = 500
        ReportApi.onEventAll()
        // The 500 answer still records the body, so exactly one body is seen while both rows stay
        // waiting.
        await("failed upload") { bodies.size == 1 && waiting(0) == 2 }

        status = 200
        ReportApi.onEventAll()
        // Both states read 0 here: the delivered rows are deleted and none are left in state 1.
        await("upload delivered and rows deleted") { bodies.size == 2 && waiting(0) == 0 && waiting(1) == 0 }

        // Base64 of {0, 1}, the 8-byte message key (the project id), then the encrypted batch.
        val sent = Base64.decode(bodies[1], Base64.DEFAULT)
        assertArrayEquals(byteArrayOf(0, 1), sent.copyOfRange(0, 2))
        // Bytes 2 through 9 are read as a big-endian long, so projectId "42" gives 42.
        assertEquals(42L, ByteBuffer.wrap(sent, 2, 8).long)
        // Everything after the 10-byte header is the encrypted batch, so a nonempty batch makes
        // the body longer than 10.
        assertTrue(sent.size > 10)
    }
}
