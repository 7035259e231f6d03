/*
 * Starts the whole app through AppDriver and checks the platforms that the server config switches
 * on. The first test puts a report blacklist on the backend and waits until EventReporter has
 * parsed it and LauncherSP holds the same JSON. It then checks that Bugly, with its
 * uncaught-exception handler, and AppsFlyer have started, and that no NoClassDefFoundError was
 * logged. The second test stops the backend before launch and saves a config with only the crash
 * switch, so the start has to go on from that saved config.
 */
package com.bravavik.android.platform

import com.android.sdk.oun.platform.report.Report
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.appsflyer.AppsFlyerManager
import com.bravavik.android.config.ConfigManager
import com.bravavik.android.core.EventReporter
import com.bravavik.android.inittask.BuglyInitTask
import com.google.firebase.messaging.FirebaseMessaging
import com.ys.peaswalk.component.MainFragment
import com.zm.common.router.KueRouter
import host.AppDriver
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * After the agreement the app asks the config host (the backend) for the server config; the platforms its switches
 * turn on start: the event reports with the blacklist from the config's host, crash reporting, attribution.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformStartTest {

    @Test
    fun afterTheAgreementTheServersConfigStartsTheReportsCrashReportingAndAttribution() {
        val backend = AppDriver.startBackend()
        // The blacklist maps "sdk" to ["bhpro"], and the app has to read it from the backend's
        // config.
        backend.reportBlackList = JSONObject().put("en_list", JSONObject().put("sdk", JSONArray().put("bhpro")))

        AppDriver.agreeAndOpenMain(AppDriver.launch())
        assertTrue(AppDriver.await(10_000) { EventReporter.blackListConfig.enList["sdk"] == listOf("bhpro") })
        // The two are compared as strings, because the JSON must be kept as text exactly as the
        // backend served it.
        assertEquals(backend.reportBlackList.toString(), LauncherSP.reportBlackList)

        assertTrue(BuglyInitTask.isInited)
        // The default handler's class shows that crash reporting hooked in, and its name is
        // printed if the assert fails.
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name
        assertTrue(handler, handler.startsWith("com.tencent.bugly"))
        assertTrue(AppsFlyerManager.isInited)
        // Lets late background work run before the logs are scanned for missing classes.
        AppDriver.settle(2_000)
        assertFalse(ShadowLog.getLogs().any { it.throwable is NoClassDefFoundError || "NoClassDefFoundError" in it.msg })
        backend.stop()
    }
}

/** With the config host down, the start goes on with the config an earlier start kept. */
@RunWith(RobolectricTestRunner::class)
class ConfigHostDownTest {

    @Test
    fun withTheConfigHostDownTheLastConfigStandsAndTheStartReachesTheMainScreen() {
        // The backend is started only to be stopped, so the config request after the agreement
        // gets no answer.
        AppDriver.startBackend().stop()
        ConfigManager.saveConfig(JSONObject().put("switches", JSONObject().put("crash", 1)).toString())

        AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        assertTrue(KueRouter.currentFragment is MainFragment)
        assertTrue(AppDriver.await(10_000) { BuglyInitTask.isInited })
        // Only the crash switch is on, so neither the report SDK nor Firebase push may have
        // started.
        assertFalse(Report.isInited || FirebaseMessaging.getInstance().isAutoInitEnabled)
    }
}
