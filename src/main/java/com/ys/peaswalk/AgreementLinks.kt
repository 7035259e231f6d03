/*
 * Handles the agreement dialog's link clicks. Each handler opens the same routed page with a url
 * extra. It picks the HW_ variant of the H5 link when DYNC_REVIEW_STATE is true and the plain
 * variant otherwise.
 */
package com.ys.peaswalk

import com.alibaba.android.arouter.launcher.ARouter
import com.bravavik.android.agreement.AgreementClickListener

import configs.H5

class AgreementLinks : AgreementClickListener() {

    /** 用户协议h5链接 */
    override fun onUserAgreementClick() {
        // The flag is read on each click, so a change made after the dialog is set up still
        // decides which link opens.
        if (configs.Constants.DYNC_REVIEW_STATE) {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
                .withString("url", H5.HW_USER_AGREEMENT).navigation()
        } else {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
                .withString("url", H5.USER_AGREEMENT).navigation()
        }
    }

    /** 隐私协议h5链接 */
    override fun onPrivacyPolicyClick() {
        if (configs.Constants.DYNC_REVIEW_STATE) {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
            .withString("url", H5.HW_PRIVACE_POLICY).navigation()
        } else {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
                .withString("url", H5.PRIVACE_POLICY).navigation()
        }
    }

}
