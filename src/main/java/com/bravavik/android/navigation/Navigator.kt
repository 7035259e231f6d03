/*
 * Singleton whose backToHome finishes the current BaseActivity2, if there is one, and starts
 * MainActivity.
 */
package com.bravavik.android.navigation

import android.content.Intent
import com.zm.common.BaseActivity2
import com.zm.common.BaseApplication
import com.ys.peaswalk.MainActivity

/** From the outside-entry screen (BaseActivity2) back to the app's home screen. */
class Navigator private constructor() {
    fun backToHome() {
        BaseActivity2.context?.finish()
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        BaseApplication.app.startActivity(Intent(BaseApplication.app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val instance = Navigator()

        @JvmStatic
        fun getInstance() = instance
    }
}
