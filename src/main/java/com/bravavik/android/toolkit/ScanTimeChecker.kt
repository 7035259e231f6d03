/*
 * Decides from timestamps in shared preferences whether each cleaning or scanning feature is due
 * to run again, and reads a few daily values. Every due check reads a long time_ key from
 * getSp(Kue.kue) and compares the elapsed milliseconds against a 10- or 30-minute interval. Some
 * checks first read an int num_ key and report due straight away when it is zero. Nothing here
 * writes these keys, so the intervals only take effect once the matching time is stored after a
 * run.
 */
package com.bravavik.android.toolkit

import com.zm.common.Kue
import configs.getSp
import java.util.Calendar

/**
 * 共用检测机制
 */
internal class ScanTimeChecker {
    /**
     * Naming the companion lets callers reach the checks as ScanTimeChecker.isKillVirusDue()
     * without an instance.
     */
    companion object TimeChecker {
        //10分钟
        const val INTERVAL_10_MIN = 10 * 60 * 1000L
        const val INTERVAL_30_MIN = 30 * 60 * 1000L

        /**
         * 检测距离上次杀毒是否超过10分钟
         * 杀毒行为使用过，复用  num_kill_virus  time_kill_virus
         */
        fun isKillVirusDue(): Boolean {
            // A zero or missing count means the feature has never been recorded, so it is due
            // whatever the stored time.
            val hasKillVirus = getSp(Kue.kue).getInt("num_kill_virus", 0) != 0
            if (!hasKillVirus) {
                return true
            }
            // The comparison is strict, so exactly 600000 ms after the stored time is still not
            // due; a missing time defaults to 0, making the elapsed value the full epoch
            // milliseconds and therefore due.
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_kill_virus", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测手机加速10分钟
         */
        fun isPhoneAddSpeedDue(): Boolean {
            val numAddSpeed  = getSp(Kue.kue).getInt("num_phone_add_speed", 0) != 0
            if (!numAddSpeed) {
                return true
            }
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_phone_add_speed", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测网速称受10分钟
         */
        fun isNetSpeedDue(): Boolean {
            val numNetSpeed  = getSp(Kue.kue).getInt("num_net_speed", 0) != 0
            if (!numNetSpeed) {
                return true
            }
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_net_speed", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测微信清理10分钟
         */
        fun isWechatCleanDue():Boolean {
            // Unlike the count-gated checks, this one relies only on the time key, which defaults
            // to 0, so it is due until a time is stored.
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_wechat_clean", 0) > INTERVAL_10_MIN
        }


        /**
         * 检测是否QQ清理10分钟
         */
        fun isQqCleanDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_qq_clean", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测卸载残留清理10分钟
         */
        fun isUninstallCleanDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_uninstall_clean", 0) > INTERVAL_10_MIN
        }

        /**
         * 图片清理10分钟
         */
        fun isPictureCleanDue():Boolean {
            // Gated on the picture-clean count the same way as kill-virus, before the 10-minute
            // time check.
            val numNetSpeed  = getSp(Kue.kue).getInt("num_picture_clean", 0) != 0
            if (!numNetSpeed) {
                return true
            }
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_picture_clean", 0) > INTERVAL_10_MIN
        }

        /**
         * 扫描30分钟微信清理
         */
        fun isWechatScanDue():Boolean {
            // Uses the 30-minute interval: a scan stored 1200000 ms ago is not due, while one
            // 1800001 ms ago is.
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_scan_wechat", 0) > INTERVAL_30_MIN
        }

        /**
         * 扫描30分钟qq清理
         */
        fun isQqScanDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_scan_qq", 0) > INTERVAL_30_MIN
        }


        /**
         * 检测视频清理10分钟
         */
        fun isVideoCleanDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_video_clean", 0) > INTERVAL_10_MIN
        }


        /**
         * 检测软件管理10分钟
         */
        fun isSoftManagerDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_soft_manager", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测是否通讯安全扫描10分钟
         */
        fun isSafeWifiCheckDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_safe_wifi_safe", 0) > INTERVAL_10_MIN
        }

        /**
         * 检测软件检测10分钟
         */
        fun isSoftCheckDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_safe_soft_check", 0) > INTERVAL_10_MIN
        }

        /**
         * 支付环境检测10分钟
         */
        fun isPayEnvironmentCheckDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_safe_pay_environment", 0) > INTERVAL_10_MIN
        }


        /**
         * 检测账号安全10分钟
         */
        fun isAccountCheckDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_safe_account_check", 0) > INTERVAL_10_MIN

        }

        /**
         * 电池医生10分钟
         */
        fun isBatteryDoctorDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_safe_battery_doctor", 0) > INTERVAL_10_MIN
        }

        /**
         *主页清理10分钟
         */
        fun isMainCleanDue():Boolean {
            return System.currentTimeMillis() - getSp(Kue.kue).getLong("time_main_clean", 0) > INTERVAL_10_MIN
        }

        /**
         * 获取清理后累计清理文件大小
         */
        fun getCleanAddupSize():Long {
            // Returns the stored running total as is, 0 when unset; nothing here resets it per
            // day.
            return getSp(Kue.kue).getLong("today_clean_addup_size", 0L)
        }

        /**
         * 今天是否第一次杀毒
         */
        fun isFirstVirusCheckToday():Boolean {
            val lastTime = getSp(Kue.kue).getString("today_first_virus_date", "")
            // True whenever the stored string differs from today's formatted date, so the writer
            // must store it in the getTodayDate format.
            return getTodayDate() != lastTime
        }

        /**
         * 今天是否第一次清理
         */
        fun isFirstCleanToday():Boolean {
            val lastTime = getSp(Kue.kue).getString("today_first_clean", "")
            return getTodayDate() != lastTime
        }

        fun getTodayDate():String {
            val calendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so the
            // string is year/month/day with one or two digits for month and day.
            return "${calendar.get(Calendar.YEAR)}" + "/" + "${calendar.get(Calendar.MONTH)+1}" + "/" + "${calendar.get(Calendar.DAY_OF_MONTH)}"
        }
    }
}
