package com.wx.onehwifi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.ys.module.mine.helper.WxPayHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import livedata.LoginLiveData

/**
 * Where WeChat answers the app's requests (the SDK opens <package>.wxapi.WXEntryActivity). A sign-in answer
 * carries the code and the state of the request: "wechatBind_<type>" binds WeChat to the signed-in user,
 * "wechatLogin" and "app_wiff" sign in with it.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxPayHelper.getWxApi().handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WxPayHelper.getWxApi().handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp) return
        val state = resp.state ?: ""
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || resp.code.isNullOrEmpty()) {
            // Refused or cancelled in WeChat: a sign-in in progress ends as failed.
            if (!state.startsWith(BIND_STATE)) LoginLiveData.postValue(2)
            return
        }
        // The screens' view model, scoped to the activity that hosts them.
        val viewModel = ViewModelProviders.of(BaseActivity.activity)[UserInfoViewModel::class.java]
        if (state.startsWith(BIND_STATE)) {
            viewModel.bindWechat(resp.code, state.removePrefix(BIND_STATE))
        } else {
            viewModel.loginByWechat(resp.code)
        }
    }

    private companion object {
        const val BIND_STATE = "wechatBind_"
    }
}
