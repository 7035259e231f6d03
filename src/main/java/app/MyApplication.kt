/*
 * onCreate runs once per process start: it reads the stored launch count, adds one, stores the
 * result and keeps it in the companion. The rest of the app reads that state through launchCount,
 * isFirstLaunch and isColdStart.
 */
package app

import android.content.Context
import com.android.sdk.oun.utils.LauncherSP
import com.zm.common.BaseApplication
import configs.Constants

/**
 * The app: sets the version the screens show (the manifest's versionName), counts its launches and knows whether
 * this process is still on its cold start.
 */
class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Constants.VERSION = packageManager.getPackageInfo(packageName, 0).versionName
        val prefs = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A missing count reads as 0, so the first run stores 1; with 4 stored, this run makes 5.
        launches = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1
        // apply() writes in the background, but launches already holds the new value for readers.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launches).apply()
        // True only when no count, or 0, was stored before.
        isFirstLaunch = launches == 1
    }

    companion object {
        private const val SP_NAME = "app_launch"
        private const val KEY_LAUNCH_COUNT = "launch_count"
        private var launches = 0

        /** True until the cold start has been reported. */
        var isColdStart = true
            private set

        var isFirstLaunch = false
            private set

        fun launchCount(): Int = launches

        /**
         * The only place isColdStart turns false; nothing in the process sets it back to true.
         */
        fun onColdStartReport() {
            isColdStart = false
        }

        /** Installs and removals are not acted on before the user has agreed to the agreement. */
        fun shouldIgnorePackageChange(): Boolean = !LauncherSP.isAgreementUserDialog
    }
}
