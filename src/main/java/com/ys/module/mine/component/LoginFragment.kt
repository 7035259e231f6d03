/*
 * Shows the login screen, offering WeChat authorization or a route to phone login, both gated on
 * the agreement checkbox. The WeChat API handle is fetched in onCreateView, while listeners and
 * observers are attached only on first visibility, so a click cannot reach wechatLogin before
 * iwxapi is set. Login results arrive through the activity-scoped UserInfoViewModel: an errored
 * result is only logged, and a member value of 1 closes the screen and records a tracking event. A
 * separate global LoginLiveData drives the loading spinner independently of those results.
 */
package com.ys.module.mine.component

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.bundle.BundleUtils
import com.bravavik.android.tracker.EventTracker
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.R
import com.ys.module.mine.helper.WxPayHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.utils.ToastUtils

import configs.Constants
import configs.H5

import kotlinx.android.synthetic.main.fragment_login.*

import livedata.LoginLiveData

@Route(path = "/module_mine/index/login")
class LoginFragment : BaseFragment() {
    lateinit var iwxapi: IWXAPI
    var from: String? = null
    /**
     * Scoped to BaseActivity.activity rather than this fragment, so the same instance and its
     * user-info stream outlive this fragment and are shared with any other caller using that
     * activity as owner.
     */
    private val viewModule: UserInfoViewModel by lazy {
        ViewModelProviders.of(BaseActivity.activity)[UserInfoViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        regToWx()
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the soft keyboard as the view is torn down so it does not stay open over the next
        // screen.
        closeSoftInput()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so analytics times each visible span under the class's
        // simple name.
        MobclickAgent.onPageStart(LoginFragment::class.java.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(LoginFragment::class.java.simpleName)
    }

    private fun initView() {

        show_user.setOnClickListener {
            // Both branches push the same secrets route; only the agreement URL handed to it
            // depends on DYNC_REVIEW_STATE.
            if (Constants.DYNC_REVIEW_STATE) {
                router.push(
                    path = "/module_mine/index/secrets",
                    params = BundleUtils.toBundle("url" to H5.HW_USER_AGREEMENT)
                )
            } else {
                router.push(
                    path = "/module_mine/index/secrets",
                    params = BundleUtils.toBundle("url" to H5.USER_AGREEMENT)
                )
            }

        }
        show_mis.setOnClickListener {

            if (Constants.DYNC_REVIEW_STATE) {
                router.push(
                    path = "/module_mine/index/secrets",
                    params = BundleUtils.toBundle("url" to H5.HW_PRIVACE_POLICY)
                )
            } else {
                router.push(
                    path = "/module_mine/index/secrets",
                    params = BundleUtils.toBundle("url" to H5.PRIVACE_POLICY)
                )
            }


        }


        toolbar?.apply {
            setNavigationOnClickListener {
                router.back()
            }
        }

        login_by_wx.setOnClickListener {
            // Both login buttons require the checkbox; when it is unchecked, only a toast is shown
            // and no login starts.
            if (check_view.isChecked) {
                wechatLogin()

            } else {
                ToastUtils.toast("请阅读并同意《用户协议》和《隐私政策》")

            }
        }
        button_login.setOnClickListener {
            if (check_view.isChecked) {
                router.push(path = "/module_mine/index/phonelogin")
            } else {
                ToastUtils.toast("请阅读并同意《用户协议》和《隐私政策》")
            }
        }
        viewModule.getUserInfoObservable().observe(this) {
            // Results that arrive while the fragment is not resumed are dropped entirely, so the
            // spinner is left as it is and router.back is not called from the background.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observe
            progressbar_loading.visibility = View.GONE
            when {
                // An error takes priority over member; the message is only logged, and only while
                // the router still sits on this login route.
                it.errorCode != 0 -> {

                    if (!TextUtils.isEmpty(it.errorMessage)) {
                        val message = it.errorMessage
                        message?.let {
                            if (router.currentLocation == "/module_mine/index/login") {
                                Log.d("LoginError", it)
                            }
                        }
                    }

                }

                // An error-free result with any other member value does nothing beyond hiding the
                // spinner.
                it.member == 1 -> {

                    router.back()

                    // 登录成功
                    arguments?.getString("from")?.let {
                        // Tracking runs only when the fragment was opened with a from argument,
                        // whose value becomes the last field of the event.
                        EventTracker.tracker.track(
                            "user_action", pairs = listOf<String>(
                                "login",
                                "login_success",
                                "null", "null",
                                it
                            )
                        )
                    }
                }
            }
        }
        LoginLiveData.liveData.observe(this) {
            when (it) {
                // A value of 0 shows the spinner; any other value hides it.
                0 -> {
                    progressbar_loading.visibility = View.VISIBLE

                }
                else -> progressbar_loading.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun regToWx() {
        iwxapi = WxPayHelper.getWxApi()
    }


    private fun wechatLogin() {
        // Without the WeChat client installed, only a toast is shown and no request is sent.
        if (!iwxapi.isWXAppInstalled) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "app_wiff"
            // The auth response is not handled in this method, and the return value of sendReq is
            // discarded.
            iwxapi.sendReq(req)
        }
    }

}
