/*
 * Keeps non-business app state in one CacheHelper table, each value under its own string key.
 * Examples are the agreement flags, first-run time, blacklist data and check timestamps. The
 * helper is built and opened lazily on first property access, so storage is untouched until a
 * value is read or written. Most properties are plain get/put wrappers with a default. A few add
 * rules, such as writing the first-run time only once and comparing a stored day string with
 * today.
 */
package com.android.sdk.oun.utils

import com.android.sdk.oun.component.HLBaseApplication
import com.cp.sdk.common.utils.CacheHelper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 此处存放的是非业务数据，如首次安装时间，是否同意协议等
 */
object LauncherSP {

    /**
     * Runs only on first access, after object initialization has finished. So tableNameKey,
     * declared below, is already set when open uses it.
     */
    private val cacheHelperLazy = lazy {
        CacheHelper(HLBaseApplication.onPrivacyInit()).apply {
            open(tableNameKey, 1)
        }
    }

    private val cacheHelper: CacheHelper by cacheHelperLazy

    val tableNameKey = "TABLE_NAME_DYNC"

    // 防护状态
    private val packageStatusKey = "PACKAGE_STATUS"

    // 首次安装时间
    private val firstRunKey = "FIRST_RUN_TIME"

    // 存储用户是否同意协议的key
    private val isAgreementUserDialogKey = "IS_AGREEMNT_USER_DIALOG"

    // 存储用户是否展示同意框
    private val isShowedUserDialogKey = "IS_SHOWED_USER_DIALOG"

    // 存储黑样本
    private val reportBlackListKey = "REPORT_BLACK_LIST"

    // 存储上次上报黑名单的时间
    private val reportBlackListLastReqTimeKey = "REPORT_BLACK_LIST_LAST_REQ_TIME"

    // 存储上次记录的日期
    private val lastRemainTimeKey = "LAST_REMAIN_TIME"

    // 存储上次探测类型
    private val detectionTypeKey = "DETECTION_TYPE"

    // 记录App非法应用校验结果,是否处于黑名单
    private val isAbsoluteBlackKey = "IS_ABSOLUTE_BLACK"

    // 记录app非法应用，权限标记的校验时间
    private val checkPermissionTimeKey = "CHECKPERMISSION_TIME"

    // 记录app非法应用，电池标记的校验时间
    private val checkBatteryTimeKey = "CHECKBATTERY_TIME"

    // 是否展示过壁纸
    private const val isWallpaperShowedKey = "WALLPAPER_SHOWED"

    // 记录上次上报安装包列表数据时间
    private val lastReportInstallListTimeKey = "LAST_REPORT_INSTALL_LIST_TIME"

    // 首次运行时间
    private val firstRunTimeKey = "FIRST_RUN_TIME"

    // 是否已激活
    private val isActivatedKey = "IS_ACTIVATED"

    // 上次上报的qid
    private val reportedQidKey = "REPORTED_QID"

    /**
     * Returns 0 until a value has been written.
     */
    var lastReportInstallListTime: Long
        get() = cacheHelper.getLong(lastReportInstallListTimeKey, 0)
        set(value) = cacheHelper.putLong(lastReportInstallListTimeKey, value)

    // 是否展示过壁纸
    var isWallpaperShowed: Boolean
        get() = cacheHelper.getBoolean(isWallpaperShowedKey, false)
        set(value) = cacheHelper.putBoolean(isWallpaperShowedKey, value)

    // 上次探测类型
    var detectionType: Int
        get() = cacheHelper.getInt(detectionTypeKey, 0)
        set(value) = cacheHelper.putInt(detectionTypeKey, value)

    // 防护状态
    var packageStatus: Int
        get() = cacheHelper.getInt(packageStatusKey, 0)
        set(value) = cacheHelper.putInt(packageStatusKey, value)

    // 是否同意用户协议Dialog
    val isAgreementUserDialog: Boolean
        get() = cacheHelper.getBoolean(isAgreementUserDialogKey, false)

    // 记录用户已同意协议
    fun markAgreementUserDialog() {
        // Only ever stores true. Nothing in this object writes false back.
        cacheHelper.putBoolean(isAgreementUserDialogKey, true)
    }

    // 是否展示过用户协议弹窗
    val isShowUserDialog: Boolean
        get() = cacheHelper.getBoolean(isShowedUserDialogKey, false)

    // 首次安装App 安装的时间戳
    var firstRunTime: Long
        get() = cacheHelper.getLong(firstRunKey)
        set(value) {
            cacheHelper.putLong(firstRunKey, value)
            // firstRunKey and firstRunTimeKey hold the same string, so firstRunTimeLong here reads
            // back the value just written above.
            if (firstRunTimeLong != 0L) {
                setFirstRunTimeIfAbsent(value)
            }
        }

    /**
     * Write-once. With 0 stored, a call with 100 stores 100, and a later call with 200 leaves 100.
     */
    fun setFirstRunTimeIfAbsent(value: Long) {
        if (cacheHelper.getLong(firstRunTimeKey) == 0L) {
            cacheHelper.putLong(firstRunTimeKey, value)
        }
    }

    // 上次记录的日期（yyyy-MM-dd）
    private var lastRemainTime: String
        get() = cacheHelper.getString(lastRemainTimeKey, "")
        set(value) {
            cacheHelper.putString(lastRemainTimeKey, value)
        }

    /**
     * True when no day is stored (empty string) or the stored day differs from today in the
     * device's default time zone. After updateLastRemainTime it stays false until the calendar day
     * changes.
     */
    fun isRemainTimeStale(): Boolean =
        lastRemainTime != SimpleDateFormat("yyyy-MM-dd").format(Date())

    /**
     * Stores today in the same yyyy-MM-dd pattern that isRemainTimeStale compares against.
     */
    fun updateLastRemainTime() {
        lastRemainTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
    }

    // 黑样本库列表
    var reportBlackList: String
        get() = cacheHelper.getString(reportBlackListKey) ?: ""
        set(value) {
            // Stored as one string. The getter falls back to an empty string when the stored value
            // is null.
            cacheHelper.putString(reportBlackListKey, value)
        }

    // 上次黑样本库上传的时间戳
    val reportBlackListLastReqTime: Long
        get() = cacheHelper.getLong(reportBlackListLastReqTimeKey)

    fun updateReportBlackListLastReqTime() {
        // Stamps the current wall-clock time in milliseconds, which reportBlackListLastReqTime
        // then returns.
        cacheHelper.putLong(reportBlackListLastReqTimeKey, System.currentTimeMillis())
    }

    // 上次检测权限的时间戳
    var checkPermissionTime: Long
        get() = cacheHelper.getLong(checkPermissionTimeKey)
        set(value) {
            cacheHelper.putLong(checkPermissionTimeKey, value)
        }

    // 上次检测系统电池优化的时间戳
    var checkBatteryTime: Long
        get() = cacheHelper.getLong(checkBatteryTimeKey)
        set(value) {
            cacheHelper.putLong(checkBatteryTimeKey, value)
        }

    // 是否处于黑名单中
    var isAbsoluteBlack: Boolean
        get() = cacheHelper.getBoolean(isAbsoluteBlackKey, false)
        set(value) {
            cacheHelper.putBoolean(isAbsoluteBlackKey, value)
        }

    // 首次安装App 安装的时间戳
    val firstRunTimeLong: Long
        get() = cacheHelper.getLong(firstRunTimeKey)

    // 设备是否已激活
    var isActivated: Boolean
        get() = cacheHelper.getBoolean(isActivatedKey, false)
        set(value) {
            cacheHelper.putBoolean(isActivatedKey, value)
        }

    // 上次上报给服务器的qid
    var reportedQid: String
        get() = cacheHelper.getString(reportedQidKey, "") ?: ""
        set(value) {
            cacheHelper.putString(reportedQidKey, value)
        }

}
