/*
 * Starts the app for each test under Robolectric and gives the clean module's tests a few helpers:
 * push a route, read the current fragment, find and click its views, and wait on a condition.
 * start() has to run before any of these. It points the saved host table at one BackendStandIn
 * shared by every test in the JVM and grants the permissions. Then it goes from the launcher,
 * through the agreement or the splash, to the main screen.
 */
package com.zm.module.clean

import android.Manifest
import android.view.View
import backend.BackendStandIn
import com.ys.peaswalk.MainActivity
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.repository.http.HostHelper
import configs.getHttp
import host.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Opens the app from the launcher with the backend stand-in, then drives the clean module's routes. */
abstract class CleanTestBase {
    /**
     * Reads the companion's lazy value, so the first test that touches it starts the backend and
     * later tests reuse it.
     */
    val backend: BackendStandIn get() = sharedBackend
    lateinit var main: MainActivity

    open val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
    )

    @Before
    fun start() {
        // one stand-in for the whole run: the app keeps its host table for the process
        HostHelper.saveHost(backend.hostsJson(), AppDriver.app)
        shadowOf(AppDriver.app).grantPermissions(*permissions)
        val splash = AppDriver.launch()
        // the agreement shows on the first start of the process only
        main = if (AppDriver.dialogView() != null) AppDriver.agreeAndOpenMain(splash)
        else AppDriver.idle(4_000).let { AppDriver.openNext(splash) as MainActivity }
        AppDriver.awaitMainScreen()
        getHttp(Kue.kue)
    }

    companion object {
        private val sharedBackend by lazy { BackendStandIn().start() }
    }

    fun push(path: String, params: Map<String, Any> = mapOf()) {
        KueRouter.mLastClickTime = 0
        KueRouter.push(path, params)
        AppDriver.idle(100)
    }

    val current: BaseFragment? get() = KueRouter.currentFragment

    /** Runs the app (its clock and real time, for work on other threads) until the condition holds. */
    fun waitFor(seconds: Int, condition: () -> Boolean): Boolean {
        // The multiplication is done in Long: 30 seconds is 30,000,000,000 ns, which is past Int's
        // range.
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!condition() && System.nanoTime() < end) {
            Thread.sleep(20)
            AppDriver.idle(100)
        }
        // The condition is checked once more after the loop, so the result is false on timeout
        // instead of an exception.
        return condition()
    }

    fun waitForScreen(seconds: Int, screen: Class<*>) =
        assertTrue("on ${current?.javaClass?.simpleName} ${current?.arguments}", waitFor(seconds) { screen.isInstance(current) })

    fun <T : View> view(id: Int): T = current!!.requireView().findViewById(id)

    fun click(id: Int) {
        KueRouter.mLastClickTime = 0
        view<View>(id).performClick()
        AppDriver.idle(100)
    }
}
