/*
 * Gathers small app-level facts and actions: the version name from the package manager, a jump to
 * the home screen, and the launcher activity's class name. The launcher name is cached in a shared
 * field once it is found or set by hand, so later lookups skip the package-manager query.
 */
package com.bravavik.android.appinfo

import android.content.Context
import android.content.Intent
import android.text.TextUtils

/**
 * 应用信息助手。
 * 提供获取应用版本、启动页面名称、跳转到桌面等常用操作。
 */
object AppInfoHelper {
    /**
     * Read first by getLauncherActivityName; an empty string means the name is not yet known.
     */
    @JvmField
    var launcherActivityName: String = ""

    /**
     * 设置启动页面的类名。
     */
    fun setLauncherActivityName(name: String) {
        launcherActivityName = name
    }

    /**
     * 获取应用版本名称。
     * @return 版本号字符串，取不到时返回空字符串
     */
    fun getVersionName(context: Context?): String {
        // A null context or a null versionName yields an empty string.
        return context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
    }

    /**
     * 跳转到系统桌面。
     * @param context 上下文
     * @return 1 表示成功，0 表示失败
     */
    fun goHome(context: Context): Int {
        // Any failure, including no activity handling the home intent, is reported as 0 instead of
        // being thrown.
        return try {
            val intent = Intent(Intent.ACTION_MAIN)
            // NEW_TASK lets the start work from a non-activity context such as an Application.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            context.startActivity(intent)
            1
        } catch (ignore: Throwable) {
            0
        }
    }

    /**
     * 获取应用启动页面的类名。
     * 通过查询 LAUNCHER Category 的 Activity 获取。
     * @param context 上下文
     * @return 启动页面的完整类名，如果获取失败返回空字符串
     */
    fun getLauncherActivityName(context: Context): String {
        if (!TextUtils.isEmpty(launcherActivityName)) {
            return launcherActivityName
        }
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.setPackage(context.packageName)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appList = context.packageManager.queryIntentActivities(mainIntent, 0)
            // Only a single LAUNCHER match is accepted; zero or several entries give an empty
            // string and nothing is cached.
            if (appList != null && appList.size == 1) {
                val activityInfo = appList[0].activityInfo
                Logger.logInfo("LaunchActivity Name：${activityInfo.name}")
                setLauncherActivityName(activityInfo.name)
                return activityInfo.name
            } else {
                return ""
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
        return ""
    }
}
