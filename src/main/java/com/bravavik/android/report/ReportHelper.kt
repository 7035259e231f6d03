/*
 * Turns app-level occurrences into Tracker calls, each made of a short event code and a list of
 * string parameters in a fixed order. Public report methods encode their arguments, mostly
 * booleans as "1"/"0" and numbers via toString, and hand off to one of four private senders.
 * sendOther and sendInHi/sendInHiDelayed go to Tracker under the "otsc" or "in_hi" track type.
 * sendDelayed instead waits five seconds on the UI handler and then calls Tracker.report. A few
 * methods call Tracker.report or BigDataReport directly, and the four senders catch any Throwable
 * raised while they run.
 */
package com.bravavik.android.report

import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherHandler
import com.bravavik.android.daily.DailyReportHelper
import com.bravavik.android.device.DeviceInfo
import com.bravavik.android.keepalive.HilKeepAlive
import com.bravavik.android.log.Logger
import com.bravavik.android.track.Tracker
import com.bravavik.android.reportkeys.BigDataReport

internal object ReportHelper {
    
    val statusNone = -1
    val statusFailed = -2
    
    
    /**
     * Big-data event (feature code, action code), as EventReporter.sendEvent sends it.
     */
    fun sendEvent(en: String, subEn: String) {
        BigDataReport.reportEvent(en, subEn)
    }

    fun reportCacheFile(result: String, remoteUrl: String, prompt: Boolean, duration: Long) {
        // Sent as four strings in this order, e.g. ("ok", url, true, 120) becomes [ok, url, 1,
        // 120].
        sendOther("lc_f", listOf(result, remoteUrl, if (prompt) "1" else "0", duration.toString()))
    }
    
    fun reportDagPrompt() {
        sendOther("dag_p", emptyList())
    }
    
    fun reportSplashAgreeDisplay() {
        sendOther("s_ag_d", emptyList())
    }
    
    fun reportLaunchInit() {
        // Goes through sendDelayed, so Tracker.report runs about five seconds later with "l_init"
        // as its first argument, not through the "otsc" track.
        sendDelayed("l_init", emptyList())
    }
    
    fun reportBannerInit() {
        sendDelayed("b_init", emptyList())
    }
    
    fun reportTaskAgree(reason: Int) {
        sendOther("ta_a", listOf(reason.toString()))
    }
    
    fun reportInitPv() {
        sendOther("init_pv", emptyList())
    }
    
    fun reportReferrer(referrer: String) {
        sendOther("ref", listOf(referrer))
    }
    
    fun reportTaskSuccess(taskId: Int) {
        sendOther("ta_s", listOf(taskId.toString()))
    }
    
    fun reportSplashListener(value: String) {
        sendOther("s_lis", listOf(value))
    }
    
    
    fun reportSyhStatus(
        targetDensity: Float,
        systemDensity: Int,
        displayCutout: Boolean,
        inboxSliverHeight: Boolean,
        closeButtonArea: Boolean,
        screenAvailable: Boolean,
        canClick: Boolean,
        touchFailed: Boolean,
        useTap: Int,
    ) {
        // Nine values in fixed order. displayCutout and canClick are inverted (true gives "0"),
        // while the other booleans map directly. useTap becomes "1" only when it equals exactly 1.
        // For example, canClick=true and touchFailed=false give "0" and "0" in slots seven and
        // eight.
        val params = listOf(
            targetDensity.toString(),
            systemDensity.toString(),
            if (displayCutout) "0" else "1",
            if (inboxSliverHeight) "1" else "0",
            if (closeButtonArea) "1" else "0",
            if (screenAvailable) "1" else "0",
            if (canClick) "0" else "1",
            if (touchFailed) "1" else "0",
            if (useTap == 1) "1" else "0"
        )
        sendOther("syh", params)
        
    }
    
    
    fun reportKeepAlive(process: Boolean, daemon: Boolean) {
        sendOther("c_ka", listOf(if (process) "1" else "0", if (daemon) "1" else "0"))
    }
    
    fun reportPageInstall() {
        // Install state is "1" when InformationCenter reports installed and "2" otherwise, not
        // "0". reportDagInstall uses the same scheme.
        sendOther("pp_in", listOf(if (InformationCenter.isInstalled()) "1" else "2"))
    }
    
    fun reportPageOpen(timerCount: Long) {
        sendOther("pp_po", listOf(timerCount.toString()))
    }
    
    fun reportPageSession(timerCount: Long) {
        sendOther("pp_se", listOf(timerCount.toString()))
    }
    
    fun reportBannerSticky(sticky: Boolean) {
        sendDelayed("b_sten", listOf(if (sticky) "1" else "0"))
    }
    
    fun reportDisplayPrompt() {
        sendOther("dis_pr", emptyList())
    }
    
    fun reportLaunchStatus(sticky: Boolean) {
        sendDelayed("l_sten", listOf(if (sticky) "1" else "0"))
    }
    
    fun reportAgreePrompt() {
        sendOther("ag_p", emptyList())
    }
    
    fun reportAgreePromptNo() {
        sendOther("ag_p_n", emptyList())
    }
    
    fun reportCnCache(adId: String, cn: String) {
        sendOther("cn_c", listOf(adId, cn))
    }
    
    fun reportDagInstall() {
        sendOther("dag_in", listOf(if (InformationCenter.isInstalled()) "1" else "2"))
    }
    
    fun reportAnyListener(value: String) {
        sendOther("a_lis", listOf(value))
    }
    
    fun reportPageStep(start: String, timerCount: Long) {
        sendOther("pp_stp", listOf(start, timerCount.toString()))
    }
    
    fun reportRetry(retries: Int, status: Long) {
        sendOther("re_a", listOf(retries.toString(), status.toString()))
    }
    
    fun reportTaskFail(taskId: Int, status: String) {
        sendOther("ta_f", listOf(taskId.toString(), status))
    }
    
    fun reportEvent(name: String) {
        // Sends an arbitrary event code with no parameters through the "otsc" path.
        sendOther(name, emptyList())
    }
    
    fun reportRefresh(auto: Int, data: String?) {
        // data may be null; the list keeps the null element and passes it to Tracker as is. This
        // is sent at once on "in_hi", not delayed.
        sendInHi("rf", listOf(auto.toString(), data))
    }
    
    fun reportRsState(info: String, data: String?) {
        sendInHiDelayed("rs", listOf(info, data))
    }
    
    fun reportRenderView(width: Float, height: Float, widgetWidth: Int, widgetHeight: Int) {
        sendOther("rv_c", listOf(width.toString(), height.toString(), widgetWidth.toString(), widgetHeight.toString()))
    }
    
    fun reportPageStatus(status: String) {
        sendOther("pp_stt", listOf(status))
    }
    
    /**
     * Appends to the caller's list in place, so it grows by eight entries before being passed to
     * Tracker.report with type "a". The empty strings hold their slots so that DeviceInfo stays
     * the eighth appended value. The keep-alive flag is inverted ("0" when alive).
     */
    fun reportAgreeData(reason: MutableList<String?>) {
        try {
            reason.add(if (InformationCenter.isInstalled()) "1" else "2")
            reason.add(if (DailyReportHelper.getConfig().isEnabled()) "1" else "0")
            reason.add("")
            reason.add("")
            reason.add(if (HilKeepAlive.isAlive()) "0" else "1")
            reason.add("")
            reason.add("")
            reason.add(DeviceInfo.getInfo())
            Tracker.report("a", reason)
        } catch (e: Throwable) {
            Logger.logError(e)
        }
    }
    
    fun reportCapability(
        hasPermission: Boolean,
        canPost: Boolean,
        hasNotifyBar: Boolean,
        isFloatWindow: Boolean,
        hasBind: Boolean,
        canBind: Int,
    ) {
        val params = listOf(
            if (hasPermission) "1" else "0",
            if (canPost) "1" else "0",
            if (hasNotifyBar) "1" else "0",
            if (isFloatWindow) "1" else "0",
            if (hasBind) "1" else "0",
            canBind.toString()
        )
        // canBind is sent as its number, the five booleans as "1"/"0".
        sendOther("cap", params)
    }
    
    fun reportStateCode(result: Int) {
        // Not wrapped in try, unlike the senders, so an exception here reaches the caller. result
        // 0 maps to "1" and any other value to "4". The second item is "0" while the keep-alive is
        // running, else "1".
        Tracker.report("a", listOf(if (result == 0) "1" else "4", if (HilKeepAlive.isAlive()) "0" else "1"))
    }
    
    fun reportAction(action: String, source: String, extra: String) {
        // Sent delayed on "in_hi" under code "a", separate from the Tracker.report("a", ...) calls
        // in reportAgreeData and reportStateCode.
        sendInHiDelayed("a", listOf(action, source, extra))
    }
    
    /**
     * Immediate tracking under type "in_hi". sendInHiDelayed differs only in calling
     * Tracker.trackDelayed.
     */
    private fun sendInHi(event: String, params: List<String?>) {
        try {
            Logger.logInfo("report:$event  $params")
            Tracker.track("in_hi", event, params)
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        
    }
    
    private fun sendInHiDelayed(event: String, params: List<String?>) {
        try {
            Logger.logInfo("report:$event  $params")
            Tracker.trackDelayed("in_hi", event, params)
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        
    }
    
    /**
     * 其他事件上报
     */
    private fun sendOther(event: String, params: List<String?>) {
        // This uses Tracker.trackDelayed under the "otsc" type, so every caller of sendOther gets
        // delayed tracking.
        try {
            Logger.logInfo("report others:$event  $params")
            Tracker.trackDelayed("otsc", event, params)
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        
    }
    
    private fun sendDelayed(event: String, params: List<String?>) {
        try {
            Logger.logInfo("report DelayTime:$event  $params")
            // The runnable runs on the UI handler 5000 ms later. This try covers only posting it,
            // so errors inside sendDelayedNow are not caught here.
            LauncherHandler.uiHandler.postDelayed({
                sendDelayedNow(
                    event,
                    params
                )
            }, 5000L)
        } catch (e: Throwable) {
            Logger.logError(e)
        }
    }
    
    private fun sendDelayedNow(event: String, params: List<String?>) {
        // Uses the event code itself as Tracker.report's first argument, whereas sendOther passes
        // it as the event of the "otsc" track.
        Tracker.report(event, params)
    }
    
}
