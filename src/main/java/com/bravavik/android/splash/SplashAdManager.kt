/*
 * Every call forwards to LauncherProgressImpl: setTimeout and show hand it the duration and the
 * progress config, and showProgress builds a fresh LauncherProgressImpl for the activity and
 * passes onFinish along. SplashParameter only collects a ProgressConfig.
 */
package com.bravavik.android.splash

import android.app.Activity
import com.android.sdk.oun.impl.LauncherProgressImpl
import com.bravavik.android.config.LauncherProgress

/**
 * The launcher's splash: a progress overlay that runs for the timeout and then lets the launcher go on. show()
 * sets it up; it runs once the launcher screen is past its agreement.
 */
object SplashAdManager {

    class SplashParameter {
        /**
         * internal keeps the config out of reach of other modules, which change it only through
         * setProgressDrawable.
         */
        internal val config = LauncherProgress.ProgressConfig()

        fun setProgressDrawable(resId: Int) {
            config.progressDrawableRes = resId
        }
    }

    fun setTimeout(timeout: Int) = LauncherProgressImpl.updateDuration(timeout)

    fun show(parameter: SplashParameter) = LauncherProgressImpl.updateProgressConfig(parameter.config)

    fun showProgress(activity: Activity, onFinish: () -> Unit) = LauncherProgressImpl().showProgress(activity, onFinish)
}
