/*
 * onTokenReceived stores the token under "huawei_token" in the "PushSP" preferences, replacing the
 * old one; a null token removes the key. HLBaseApplication.application must be set first.
 */
package com.android.sdk.oun.utils.push.huawei

import android.content.Context
import com.android.sdk.oun.component.HLBaseApplication

/** Huawei (HMS) push: keeps the device's push token in the push preferences, as FirebaseMsgService keeps Firebase's. */
class HuaweiPushService {

    companion object {
        fun onTokenReceived(token: String?) {
            HLBaseApplication.application.getSharedPreferences("PushSP", Context.MODE_PRIVATE)
                .edit().putString("huawei_token", token).apply()
        }
    }
}
