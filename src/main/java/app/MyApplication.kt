package app

import android.content.Context
import com.android.sdk.oun.utils.LauncherSP
import com.zm.common.BaseApplication

/** The app: counts its launches and knows whether this process is still on its cold start. */
class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        launches = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launches).apply()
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

        fun onColdStartReport() {
            isColdStart = false
        }

        /** Installs and removals are not acted on before the user has agreed to the agreement. */
        fun shouldIgnorePackageChange(): Boolean = !LauncherSP.isAgreementUserDialog
    }
}
