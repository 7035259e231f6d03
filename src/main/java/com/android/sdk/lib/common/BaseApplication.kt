/*
 * application is set only through init, and reading it before init throws
 * UninitializedPropertyAccessException.
 */
package com.android.sdk.lib.common

import android.app.Application

/** The base library's hold on the application, set when the app starts. */
object BaseApplication {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }
}
