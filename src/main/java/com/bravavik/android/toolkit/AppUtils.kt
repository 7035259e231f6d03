/*
 * Answers questions about installed apps and about which app is in the foreground, using the
 * package manager, usage events and the activity manager. getCurrentPackageName picks the route:
 * getForegroundPackageName scans recent usage events when PermissionUtils reports usage-stats
 * access on Lollipop MR1 or later, and getTopActivityPackageName reads the top running task
 * otherwise. System and non-system apps are told apart by testing ApplicationInfo.FLAG_SYSTEM,
 * which isSystemApp, getInstalledAppLabels and getAppInfoList all do. The home-screen package list
 * is built fresh on each call, and isHomeApp checks membership in it.
 */
package com.bravavik.android.toolkit

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.text.TextUtils
import com.bravavik.android.log.TagLogger
import com.bravavik.android.permission.PermissionUtils
import com.zm.common.BaseApplication
import com.zm.common.utils.AppInstallHelper
import com.zm.common.utils.LogUtils
import entity.AppInfoEntity
import java.io.File

object AppUtils {

    /**
     * Flag that also lists packages uninstalled with their data kept; getAppInfoList and
     * isPackageInstalled pass it, not the label or home lookups.
     */
    private val PACKAGE_FLAGS = PackageManager.GET_UNINSTALLED_PACKAGES

    private const val TAG = "AppUtils"
    /**
     * Resolves every activity that answers the HOME intent and keeps its package name unless the
     * name contains "settings", so a settings app that registers as a home screen is left out.
     */
    private fun getHomePackageNames(context: Context): List<String> {
        val result = ArrayList<String>()
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (ri in list) {
            if (!ri.activityInfo.packageName.contains("settings")) {
                result.add(ri.activityInfo.packageName)
            }
            LogUtils.tag(TAG).d("name=${ri.activityInfo.packageName}")
        }
        return result
    }

    /**
     * 获取前台运行APP的包名
     */
    @SuppressLint("NewApi")
    fun getForegroundPackageName(context: Context, defaultTime:Int = 5): String {
        var currentApp = ""
        // The inner catch logs ordinary exceptions, and the outer one silently swallows any other
        // Throwable, so the method never throws and returns whatever package was found before the
        // failure, or "".
        try {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                    val time = System.currentTimeMillis()
                    //defaultTime秒的使用情况
                    val usageEvents =  usm.queryEvents(time - defaultTime * 1000L, time)
                    val event = UsageEvents.Event()
                    // Each MOVE_TO_FOREGROUND event overwrites currentApp, so the last one in the
                    // window wins; a window with no such event leaves "".
                    while (usageEvents.hasNextEvent()) {
                        usageEvents.getNextEvent(event)
                        if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {//判断一下是否是前台显示
                            currentApp = event.packageName
                        }
                    }
                } else {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Pre-Lollipop route: asks for only the top task and takes its top activity's
                    // package, falling back to "" when that is null.
                    val tasks = am.getRunningTasks(1)
                    if (!tasks.isEmpty()) {
                        val topActivity: ComponentName? = tasks[0].topActivity
                        currentApp = topActivity?.packageName ?: ""
                    }
                }
            } catch (e: Exception) {
                TagLogger.tag(TAG).e(e)
            }
        } catch (e: Throwable) {
            // 其他错误忽略，返回已取得的结果
        }
        return currentApp
    }

    private fun getTopActivityPackageName(context: Context?):String {
        try {
            // A null context fails at the !! and is caught below, giving "" like any other
            // failure.
            val myManager = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningTaskInfo = myManager.getRunningTasks(1)
            if (runningTaskInfo.isNotEmpty()) {
                return runningTaskInfo.get(0).topActivity?.packageName ?: ""
            }
        } catch (e: Exception) {
           e.printStackTrace()
        }
        return ""
    }


    /**
     * 判断APP是否系统级应用
     */
    fun isSystemApp(str:String):Boolean {
        return try {
            // True only when the FLAG_SYSTEM bit is set in the package's application flags.
            BaseApplication.app.packageManager.getPackageInfo(str, 0).applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM > 0
        } catch (e: Exception) {
            // 查询失败时按系统应用处理
            true
        }
    }

    @SuppressLint("NewApi")
    fun isHomeApp(context: Context, packageName: String): Boolean {
        LogUtils.tag(TAG).d("name=${getHomePackageNames(context).get(0)}    $packageName")
        // The home-package query runs a second time here after the log line, and the package must
        // match a whole entry of the filtered list.
        return getHomePackageNames(context).contains(packageName)
    }

    /**
     * 获取手机安装的应用的名称（非系统应用）
     */
    fun getInstalledAppLabels(context: Context):String {
        val manager = context.packageManager
        val labelBuffer: StringBuilder = java.lang.StringBuilder()
        // Entries are cast to String package names one by one, and a package the manager cannot
        // find ends the loop with an exception.
        val listApps: List<Any> = AppInstallHelper.getInstallAppList(context)
        var ai: ApplicationInfo
        val apps = listApps
        val i = apps.size
        var j = 0
        while (j < i) {
            val o = apps[j]
            ai = manager.getPackageInfo(o as String, 0).applicationInfo!!
            // Only apps without FLAG_SYSTEM are appended, each as label/package followed by a
            // comma, so two apps give "A/com.a,B/com.b," before trimming.
            if (ai.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                labelBuffer.append(manager.getApplicationLabel(ai)).append("/")
                    .append(ai.packageName).append(",")
            }
            j++
        }
        if (labelBuffer.isNotEmpty()) {
            // Drops the trailing comma; with no user apps the result stays "".
            labelBuffer.deleteCharAt(labelBuffer.length - 1)
        }
        return labelBuffer.toString()
    }

    fun getLauncherActivities(context: Context): MutableList<ResolveInfo> {
        val pm = context.packageManager
        val intent = Intent()
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(intent, 0)
    }

    /**
     * type: 0 非系统应用，1 系统应用，2 全部应用
     */
    fun getAppInfoList(context: Context, type: Int=0):List<AppInfoEntity> {
        // Requests permission data along with each package; a type other than 0, 1 or 2 matches no
        // branch and yields an empty list.
        val packs = context.packageManager.getInstalledPackages(PACKAGE_FLAGS or PackageManager.GET_PERMISSIONS)
        val list: MutableList<AppInfoEntity> = ArrayList()
        if (packs != null) {
            for (p in packs) {
                val appInfo = p.applicationInfo!!
                when (type) {
                    0 -> if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                        if (p != null && appInfo != null) {
                            // Size comes from the length of the public APK file, and an app
                            // without a public source dir is skipped.
                            val sourceDir = appInfo.publicSourceDir
                            if (sourceDir != null) {
                                val file = File(sourceDir)
                                list.add(AppInfoEntity(p, appInfo.loadIcon(context.packageManager), file.length()))
                            }
                        }
                    }
                    1 -> if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM > 0) {
                        if (p != null && appInfo != null) {
                            val sourceDir = appInfo.publicSourceDir
                            if (sourceDir != null) {
                                val file = File(sourceDir)
                                list.add(AppInfoEntity(p, appInfo.loadIcon(context.packageManager), file.length()))
                            }
                        }
                    }
                    2 -> if (p != null && appInfo != null) {
                        val sourceDir = appInfo.publicSourceDir
                        if (sourceDir != null) {
                            val file = File(sourceDir)
                            list.add(AppInfoEntity(p, appInfo.loadIcon(context.packageManager), file.length()))
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Chooses the usage-events route with a one-second window only when usage-stats permission is
     * granted and the SDK is Lollipop MR1 or later; every other case reads the top running task.
     */
    fun getCurrentPackageName(context:Context):String {
        var currentPackageName = ""
        if (PermissionUtils.hasUsageStatsPermission(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                currentPackageName = getForegroundPackageName(context,1)
            } else {
                // 通过ActivityManager获取栈顶应用
                currentPackageName = getTopActivityPackageName(context)
            }
        } else {
            // 通过ActivityManager获取栈顶应用
            currentPackageName = getTopActivityPackageName(context)
        }
        return currentPackageName
    }

    fun isPackageInstalled(context: Context, packageName: String):Boolean {
        // Empty names return false at once, and any Throwable from either lookup, such as an
        // unknown package, also yields false.
        return if (TextUtils.isEmpty(packageName)) {
            false
        } else try {
            val pname = context.packageManager.getApplicationInfo(packageName, PACKAGE_FLAGS)
            pname != null && context.packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: Throwable) {
            false
        }
    }
}
