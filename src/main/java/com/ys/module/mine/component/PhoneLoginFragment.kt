/*
 * Drives a phone-number screen that sends a verification code and then either logs in (when
 * Constants.IS_TOURIST is set) or binds the number to the current account. Login goes through an
 * activity-scoped UserInfoViewModel and reports back through its user-info observable. Binding
 * goes through a fragment-scoped one and reports through bindPhoneLiveData. All wiring happens in
 * initView, called from onFragmentFirstVisible once the view exists. The progress bar is shown on
 * submit and hidden by either result observer or by PhoneLoginFailLiveData. Handled errors are
 * wiped on the shared entity, setting errorCode to -1 and errorMessage to empty, so a repeat
 * delivery of the same object matches neither branch.
 */
package com.ys.module.mine.component

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.report.EventReporter
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.R
import com.ys.module.mine.livadata.PhoneLoginFailLiveData
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment

import configs.APP_MAIN
import configs.Constants

import entity.BaseEntity
import entity.UserInfoEntity

import kotlin.jvm.JvmField

@Route(path = "/module_mine/index/phonelogin")
class PhoneLoginFragment : BaseFragment(), View.OnClickListener {

    @Autowired
    @JvmField
    var formTask: Int = 0

    /**
     * Scoped to BaseActivity.activity, so it lives as long as that activity and is shared with any
     * fragment that requests it the same way; sendCode and phoneLogin both go through it.
     */
    private val viewModule: UserInfoViewModel by lazy {
        ViewModelProviders.of(BaseActivity.activity).get(UserInfoViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so bind results stay separate from the shared login state; it is
     * used only for bindPhone.
     */
    private val bindViewModule: UserInfoViewModel by lazy {
        ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
    }

    private var timer: CountDownTimer? = null


    private fun initView() {


        // The title switches on the same IS_TOURIST flag that onClick uses to choose between login
        // and bind.
        requireView().findViewById<TextView>(R.id.text_title).text =  if(Constants.IS_TOURIST) {
            "手机登录"
        } else {
            "绑定手机"
        }

        viewModule.getUserInfoObservable().observe(this, this@PhoneLoginFragment::onUserInfoChanged)

        bindViewModule.bindPhoneLiveData.observe(this,object :Observer<BaseEntity> {
            override fun onChanged(entity: BaseEntity?) {
                when {
                    (entity?.errorMessage?.isNotEmpty() == true) -> {
                        // The toast fires only while the router is on this page's own route, so a
                        // result arriving under another page stays silent. The progress bar is
                        // hidden in both cases.
                        if (router.currentLocation == "/module_mine/index/phonelogin") {
                            toast(entity.errorMessage)

                            // Setting errorCode to -1 also keeps the success check below from
                            // matching this entity.
                            entity?.errorCode = -1
                            entity?.errorMessage = ""
                        }
                        requireView().findViewById<ProgressBar>(R.id.progressbar_loading).visibility =
                            View.GONE
                    }
                }

                // Only a bind result with errorCode 0 moves on to APP_MAIN.
                if (entity?.errorCode == 0) {
                    router.forward(APP_MAIN)
                }
            }

        })

        requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            router.back()
        }

        requireView().findViewById<TextView>(R.id.button_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.button_send_code).setOnClickListener(this)
    }

    private fun onUserInfoChanged(entity: UserInfoEntity?) {
        // Updates that arrive while the fragment is started but not resumed are dropped, even
        // though the observer is active then.
        if(lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        requireView().findViewById<ProgressBar>(R.id.progressbar_loading).visibility = View.GONE
        if (entity?.errorCode == 0) {
            // A successful login returns to the previous page only once user_name is filled.
            // Success without a name just hides the progress bar.
            if (entity.user_name?.isNotEmpty() == true) {
                router.back()
            }
            return
        }
        // Login errors are only logged, not toasted, and only while this route is current; the
        // fields are then cleared like in the bind observer.
        if (entity?.errorMessage?.isNotEmpty() == true) {
            //登录出错提示
            entity.let {
                val errMsg = it.errorMessage
                errMsg?.let { msg ->
                    if (router.currentLocation == "/module_mine/index/phonelogin" && it.errorMessage?.isNotEmpty() == true) {
                        entity?.errorCode = -1
                        entity?.errorMessage = ""
                        Log.d("LoginError", msg)
                    }
                    requireView().findViewById<ProgressBar>(R.id.progressbar_loading).visibility = View.GONE

                }
            }
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.button_send_code -> {
                    // Only length is checked: exactly 11 characters passes, so 10 or 12 fails, and
                    // non-digits are not rejected here.
                    if (requireView().findViewById<EditText>(R.id.et_input_phone).text.toString().length != 11) {
                        toast(getString(R.string.phone_number_error))
                        return
                    }
                    viewModule.sendCode(requireView().findViewById<EditText>(R.id.et_input_phone).text.toString())
                    // The countdown runs 60 s with 1 s ticks. onTick keeps the button unclickable,
                    // which blocks new send requests until onFinish restores it.
                    timer = object : CountDownTimer(60000, 1000) {
                        override fun onFinish() {
                            // The restored style depends on DYNC_REVIEW_STATE, choosing between
                            // two colour and background pairs.
                            if(Constants.DYNC_REVIEW_STATE){
                                requireView().findViewById<TextView>(R.id.button_send_code).setTextColor(resources.getColor(R.color.hw_color))
                                requireView().findViewById<TextView>(R.id.button_send_code).setBackgroundResource(R.drawable.shape_login_sendcode)                            }else{
                                requireView().findViewById<TextView>(R.id.button_send_code)?.setTextColor(
                                    resources.getColor(
                                        R.color.colorPrimary
                                    )
                                )
                                requireView().findViewById<TextView>(R.id.button_send_code)?.setBackgroundResource(R.drawable.shape_sendcode)
                            }
                            requireView().findViewById<TextView>(R.id.button_send_code)?.setText(R.string.send_code)
                            requireView().findViewById<TextView>(R.id.button_send_code)?.setClickable(
                                true
                            )
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Integer division floors the seconds, e.g. 45300 ms left shows 45.
                            requireView().findViewById<TextView>(R.id.button_send_code)
                                ?.setText("重发(" + millisUntilFinished / 1000 + ")")
                            requireView().findViewById<TextView>(R.id.button_send_code)
                                ?.setClickable(false)
                        }

                    }
                    // The grey pressed style is applied at once, before the first tick.
                    requireView().findViewById<TextView>(R.id.button_send_code)
                        .setTextColor(resources.getColor(R.color.c_9B9B9B))
                    requireView().findViewById<TextView>(R.id.button_send_code)
                        .setBackgroundResource(R.drawable.shape_sendcode_click)
                    timer?.start()
                }
                R.id.button_login -> {

                    if (requireView().findViewById<EditText>(R.id.et_input_phone).text.toString().length != 11) {
                        toast(getString(R.string.phone_number_error))
                        return
                    }

                    // The code must be at least 4 characters; longer codes pass.
                    if (requireView().findViewById<EditText>(R.id.et_input_safe).text.toString().length < 4) {
                        toast(getString(R.string.code_error))
                        return
                    }


                    // The result arrives through onUserInfoChanged for login and through the
                    // bindPhoneLiveData observer for binding.
                    if(Constants.IS_TOURIST) {
                        viewModule.phoneLogin(
                            requireView().findViewById<EditText>(R.id.et_input_phone).text.toString(),
                            requireView().findViewById<EditText>(R.id.et_input_safe).text.toString()
                        )
                    }else {
                        bindViewModule.bindPhone(
                            requireView().findViewById<EditText>(R.id.et_input_phone).text.toString(),
                            requireView().findViewById<EditText>(R.id.et_input_safe).text.toString()
                        )
                    }

                    // The spinner is shown after the request is dispatched and stays up until an
                    // observer or PhoneLoginFailLiveData hides it.
                    requireView().findViewById<ProgressBar>(R.id.progressbar_loading).visibility =
                        View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops further onTick and onFinish calls, which use requireView and would
        // throw once the view is gone.
        timer?.cancel()
        closeSoftInput()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
        // Any value, true or false, only hides the spinner.
        PhoneLoginFailLiveData.observe(this,object :Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                requireView().findViewById<ProgressBar>(R.id.progressbar_loading).visibility = View.GONE
            }

        })
        // report that the phone login page was shown
        EventReporter.sendV3("user_action",listOf("null","Login_phone_show", "null", "null"))
    }


    /**
     * Umeng page tracking is paired with onResume by the class's simple name.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(PhoneLoginFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(PhoneLoginFragment::class.java.simpleName)
    }

}
