package com.bravavik.android.platform

import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.tracking.EventReporter
import com.bravavik.android.wiffwVbdZ.BuglyInitTask
import host.AppDriver
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The event reports start after the agreement when the server config switches them on: with their init config
 * (the config's udi settings) and the blacklist the config's host answers.
 */
@RunWith(RobolectricTestRunner::class)
class ReportStartTest {

    @Test
    fun afterTheAgreementReportsStartWithTheirInitConfigAndTheServersBlacklist() {
        val backend = AppDriver.startBackend()
        backend.reportBlackList = JSONObject().put("en_list", JSONArray().put("launch"))
        ConfigManager.saveConfig(JSONObject().put("switches", JSONObject().put("report", 1))
            .put("base_host", backend.baseUrl).put("udi", JSONObject().put("interval", 60)).toString())

        AppDriver.agreeAndOpenMain(AppDriver.launch())
        assertEquals(ConfigManager.getUdiConfig(), EventReporter.getConfig().udiConfig)
        AppDriver.await(10_000) { EventReporter.getBlackList() != null }
        assertEquals(backend.reportBlackList.toString(), EventReporter.getBlackList().config)
        assertEquals(backend.reportBlackList.toString(), LauncherSP.reportBlackList)
        backend.stop()
    }
}

/** Crash reporting (Bugly) starts after the agreement when the server config switches it on. */
@RunWith(RobolectricTestRunner::class)
class CrashReportStartTest {

    @Test
    fun afterTheAgreementCrashReportingStarts() {
        ConfigManager.saveConfig(JSONObject().put("switches", JSONObject().put("crash", 1)).toString())
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        assertTrue(BuglyInitTask.isInited)
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name
        assertTrue(handler, handler.startsWith("com.tencent.bugly"))
    }
}
