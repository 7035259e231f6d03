/*
 * Defers installing downloaded APKs until this app is in the foreground. waitForForeground adds
 * each request to the shared pendingTasks list as a "package|wake-up|receiver" string, and starts
 * a 60-second CountDownTimer only when isRunning is false. On every tick, and once at finish,
 * installPendingApk looks only at the newest entry. It installs that entry through
 * DownloadAPKReceiver once the package is present and the app is foreground.
 */
package com.bravavik.android.download

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.CountDownTimer
import androidx.annotation.CallSuper
import com.zm.common.utils.LogUtils
import utils.download.DownloadAPKReceiver

abstract class ApkDownloadListener : DownloadListener {
    companion object {

        // 包名|唤起地址|receiver
        val pendingTasks = mutableListOf<String>()
        var timer: CountDownTimer? = null
        /**
         * 60 * 1000 = 60000 ms; with 1000 ms ticks that gives about 60 install attempts before
         * onFinish.
         */
        val timeoutMillis = 60 * 1000L
        val TAG = "ApkDownloadListener"

        /**
         * 检查当前应用是否在前台
         */
        private fun isAppInForeground(context: Context?): Boolean {
            try {
                // KITKAT_WATCH is API 20, so API 20 and lower read the first running task's top
                // activity; any exception in either branch ends at return true.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                    // Android 4.x and below
                    val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val runningTasks = activityManager.getRunningTasks(1)
                    val cn: ComponentName = runningTasks[0].topActivity!!
                    val packageName = cn.packageName
                    return !packageName.isNullOrEmpty() && packageName == context?.packageName
                } else {
                    // Android 5.0 and above
                    val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val appProcesses = activityManager.runningAppProcesses ?: return false
                    // 只判断列表中的第一个进程
                    for (appProcess in appProcesses) {
                        // The loop returns on its first element, so only the first listed process
                        // is compared; an empty list reaches return true.
                        return appProcess.processName == context?.packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    }
                }
            }catch (e:Exception){
            }
            return true
        }

        /**
         * 安装
         */
        private fun installPendingApk(context: Context) {
            if(pendingTasks.isEmpty()) return
            val task = pendingTasks[pendingTasks.size - 1].split("|")
            var hasInstallApp: PackageInfo? = null
            try {
                // getPackageInfo throws for an unknown package, leaving hasInstallApp null, so the
                // entry waits for a later tick.
                hasInstallApp = context.packageManager.getPackageInfo(
                    task[0],
                    0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val isInstalled = hasInstallApp != null
            LogUtils.tag(TAG).d("是否已安装:$isInstalled")
            if (isInstalled) {
                // 判断是否处于前台
                val isForeground  = isAppInForeground(context)
                LogUtils.tag(TAG).d("是否在前台:$isForeground")
                if (isForeground){
                    // 安装
                    DownloadAPKReceiver.install(task[1], context, task[0],task[2].toBoolean())
                    synchronized(this){
                        // remove(element) drops the first string equal to the newest entry, so the
                        // list shrinks by one per install and older entries come up on later
                        // ticks.
                        pendingTasks.remove(pendingTasks[pendingTasks.size-1])
                    }

                }

            }
        }

        /**
         * 记录待处理任务，并在倒计时内等待 app 回到前台后再交给 DownloadAPKReceiver 处理。
         */
        @CallSuper
         fun waitForForeground(context:Context,wakeUp:String,packageName:String,receiver:Boolean) {
            synchronized(this){
                pendingTasks.add("$packageName|$wakeUp|$receiver")
            }
            if (isRunning) {
                // 已经在运行中，不需要再创建
                return;
            }

            isRunning = true
            // 倒计时处理
           timer = object : CountDownTimer(timeoutMillis, 1000) {

                override fun onFinish() {
                    LogUtils.tag(TAG).d("倒计时结束");
                    // Cleared before the final attempt so the next waitForForeground starts a
                    // fresh timer; entries still pending stay in the list until then.
                    isRunning = false
                    installPendingApk(context)

                }

                override fun onTick(millisUntilFinished: Long) {
                    LogUtils.tag(TAG).d("剩余倒计时:$millisUntilFinished");
                    installPendingApk(context)
                }
            }.start();

        }

        // volatile 保证 isRunning 的更新对其他线程立即可见，避免重复进行倒计时。
        @Volatile
        var isRunning = false

    }
}
