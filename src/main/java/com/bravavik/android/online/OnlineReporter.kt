/*
 * Logs one online-time sample and forwards it to ReportManager as a six-entry list of strings.
 */
package com.bravavik.android.online

import android.os.Process
import com.bravavik.android.report.ReportManager
import com.bravavik.android.log.Logger

/**
 * 在线时长上报器。
 * 负责把在线统计结果发送给 ReportManager。
 */
class OnlineReporter {
    companion object {
        /**
         * 发送一次在线统计数据。
         */
        fun reportOnline(totalOnlineMs: Long, isForeground: Boolean, currentOnlineMs: Long) {
            Logger.logInfo(
                "inner online report, " +
                        "usageTime:${totalOnlineMs} " +
                        "foreground:${isForeground} " +
                        "intervalTime:${currentOnlineMs}"
            )
            // Positions are fixed: a leading "1", the pid, total online ms, 0 for foreground or 1
            // for background, the interval ms, and an empty last entry.
            ReportManager.sendReport(
                listOf(
                    "1",
                    Process.myPid().toString(),
                    totalOnlineMs.toString(),
                    (if (isForeground) "0" else "1"),
                    currentOnlineMs.toString(),
                    ""
                )
            )
        }
    }
}
