package com.ys.module.mine

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wx.onehwifi.wxapi.WXEntryActivity
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.router.KueRouter
import com.zm.common.repository.http.HostHelper
import configs.TokenHelper
import entity.UserInfoEntity
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
    private lateinit var host: ActivityController<MainActivity>

    @Before
    fun startHost() {
        app = RuntimeEnvironment.getApplication()
        HostHelper.saveHost(backend.hostsJson(), app)
        ARouter.init(app)
        host = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = host.get()
    }

    /** The pages of a finished test must not answer the next test's user events (they share KueRouter). */
    @After
    fun closeHost() {
        host.pause().stop().destroy()
        idle()
    }

    /** Opens a route as the screens do (KueRouter.push), past its 500 ms double-tap guard. */
    fun push(path: String, params: Map<String, Any> = mapOf()) {
        KueRouter.mLastClickTime = 0
        checkNotNull(KueRouter.getFragment(path)) { "no page at $path" }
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

    /** A member signed in with a phone and the code the stand-in sent to it. */
    fun startAsPhoneMember(phone: String): UserInfoEntity {
        startAsTourist()
        val repository = UserInfoViewModel.repository
        repository.sendCode(phone)
        waitFor("the code") { backend.codeSentTo(phone) != null }
        repository.phoneLogin(phone, backend.codeSentTo(phone)!!)
        waitFor("the member") { onlineUser()?.member == 1 }
        return onlineUser()!!
    }

    fun onlineUser(): UserInfoEntity? = background { UserDatabaseHelper.getInstance().userDatabase.userInfoDao().onlineUser }

    fun <T : Fragment> current(page: Class<T>): T = KueRouter.currentFragment.let {
        if (page.isInstance(it)) page.cast(it)!! else throw AssertionError("current page is $it, not ${page.simpleName}")
    }

    /** Taps a view that opens a page, past KueRouter's 500 ms double-tap guard. */
    fun tap(view: View) {
        KueRouter.mLastClickTime = 0
        view.performClick()
        idle()
    }

    fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)

    /** WeChat's side: its answer to the app's SendAuth request, sent through the SDK's channel. */
    fun answerAsWeChat(code: String, state: String) {
        val resp = SendAuth.Resp().apply { this.code = code; this.state = state; errCode = 0 }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            // WeChat marks its answers with the SDK's token.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
            token = "com.tencent.mm.openapi.token"
            content = "weixin://sendresp?appid="
        })
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }
}
