/*
 * Collects the app's report calls in one object. Each call only writes one info line under the
 * ReportUtils tag.
 */
package datareport

import android.app.Activity
import com.zm.common.utils.LogUtils

/**
 * Start-up and visibility reports. The analytics service is not rebuilt: each report is written to the log.
 */
object ReportUtils {
    private val log = LogUtils.tag("ReportUtils")

    fun reportLaunch(activity: Activity) = log.i("launch ${activity.javaClass.simpleName}")

    fun reportJump() = log.i("jump")

    fun reportColdStart() = log.i("cold start")

    fun reportVisible(visible: Boolean) = log.i("visible $visible")

    /**
     * Checks nothing itself; it logs the flag the caller passes.
     */
    fun isNewInstallUser(newInstall: Boolean) = log.i("new install user $newInstall")
}
