/*
 * Each companion accessor returns the same application object. Because application is lateinit,
 * reading any of them before onCreate throws.
 */
package com.android.sdk.oun.component

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.sdk.oun.platform.keepalive.ls.ForegroundChecker

/**
 * The launcher SDK's application: it keeps the running application for the SDK's stores and helpers, and tells
 * ForegroundChecker when the app goes to the foreground or the background.
 */
open class HLBaseApplication : Application() {

    override fun onCreate() {
        // Set before super.onCreate, so code that runs from the superclass's onCreate can already
        // read it.
        application = this
        super.onCreate()
        // ForegroundChecker watches the lifecycle of the whole process, not of single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundChecker())
    }

    companion object {
        @get:JvmName("applicationValue")
        lateinit var application: Application
            private set

        val context: Context
            get() = application

        fun getApplication(): Application = application

        fun getInstance(): Application = application

        /** The context the SDK's stores open with, ready once the application has been created. */
        fun onPrivacyInit(): Context = application

        fun onCoreInit(): Context = application
    }
}
