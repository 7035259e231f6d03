/*
 * On login success it only writes a debug line under the LoginCallbacks tag.
 */
package com.bravavik.android.login

import com.bravavik.android.log.TagLogger

/**
 * Hook run when a user signs in as a member (phone or WeChat); nothing in the app registers further work on it.
 */
object LoginCallbacks {
    fun onLoginSuccess() {
        TagLogger.tag("LoginCallbacks").d("login success")
    }
}
