package com.ys.module.mine

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.ys.module.mine.repository.UserDatabaseHelper
import com.zm.common.router.KueRouter
import com.zm.common.repository.http.HostHelper
import configs.TokenHelper
import entity.UserInfoEntity
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.IMineService
import kotlin.concurrent.thread

/**
 * The mine screens on the module's own host activity, with the backend stand-in on 127.0.0.1 behind the app's
 * host list.
 */
abstract class MineTestBase {
    companion object {
        val backend: BackendStandIn by lazy { BackendStandIn().start() }
    }

    lateinit var app: Application
    lateinit var activity: MainActivity

    @Before
    fun startHost() {
        app = RuntimeEnvironment.getApplication()
        HostHelper.saveHost(backend.hostsJson(), app)
        ARouter.init(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens a route as the screens do (KueRouter.push), past its 500 ms double-tap guard. */
    fun push(path: String, params: Map<String, Any> = mapOf()) {
        KueRouter.mLastClickTime = 0
        KueRouter.push(path, params)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (network, database and bus work finish elsewhere). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** Off the main thread, as the app does its blocking calls (Room refuses the main thread). */
    fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** The tourist that the splash creates at start (SplashFragment: IMineService.initUserTemp). */
    fun startAsTourist(): UserInfoEntity {
        TokenHelper.saveToken(app, "")
        check(background { KueRouter.service<IMineService>("/mine/service").initUserTemp() })
        return onlineUser()!!
    }

    fun onlineUser(): UserInfoEntity? = background { UserDatabaseHelper.getInstance().userDatabase.userInfoDao().onlineUser }

    inline fun <reified T : Fragment> current(): T =
        KueRouter.currentFragment as? T ?: throw AssertionError("current page is ${KueRouter.currentFragment}")

    fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)
}
