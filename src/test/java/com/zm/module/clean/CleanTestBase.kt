package com.zm.module.clean

import android.Manifest
import android.view.View
import backend.BackendStandIn
import com.ys.peaswalk.MainActivity
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import configs.getHttp
import host.AppDriver
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Opens the app from the launcher with the backend stand-in, then drives the clean module's routes. */
abstract class CleanTestBase {
    lateinit var backend: BackendStandIn
    lateinit var main: MainActivity

    open val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
    )

    @Before
    fun start() {
        backend = AppDriver.startBackend()
        shadowOf(AppDriver.app).grantPermissions(*permissions)
        main = AppDriver.agreeAndOpenMain(AppDriver.launch())
        getHttp(Kue.kue)
    }

    @After
    fun stop() = backend.stop()

    fun push(path: String, params: Map<String, Any> = mapOf()) {
        KueRouter.mLastClickTime = 0
        KueRouter.push(path, params)
        AppDriver.idle(100)
    }

    val current: BaseFragment? get() = KueRouter.currentFragment

    fun <T : View> view(id: Int): T = current!!.requireView().findViewById(id)

    fun click(id: Int) {
        KueRouter.mLastClickTime = 0
        view<View>(id).performClick()
        AppDriver.idle(100)
    }
}
