/*
 * exitToHome finishes the BaseActivity2 screen held in its static context, if there is one, then
 * goes home through AppInfoHelper; the single instance is made eagerly with the class.
 */
package com.bravavik.android.app

import com.bravavik.android.appinfo.AppInfoHelper
import com.zm.common.BaseActivity2
import com.zm.common.BaseApplication

/** Leaving the outside-entry screen (BaseActivity2) for the launcher. */
class AppManager private constructor() {
    fun exitToHome() {
        BaseActivity2.context?.finish()
        AppInfoHelper.goHome(BaseApplication.app)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
