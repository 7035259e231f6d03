package com.ys.module.mine.helper

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication

/**
 * The app's handle on the WeChat SDK, registered once with the app's WeChat id.
 */
object WxPayHelper {
    /** The app's WeChat id is not in the tree (the oauth requests in UserInfoRepository carry an empty appid too). */
    const val APP_ID = ""

    private var api: IWXAPI? = null

    fun getWxApi(): IWXAPI {
        return api ?: WXAPIFactory.createWXAPI(BaseApplication.app, APP_ID, false).also {
            it.registerApp(APP_ID)
            api = it
        }
    }
}
