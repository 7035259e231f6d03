/*
 * An application base that installs MultiDex in attachBaseContext and runs base SDK setup, log
 * setup and ARouter on the main thread in onCreate before starting a background thread. On Android
 * P and later, that thread gives each non-main process its own WebView data directory suffix, then
 * calls initSDK to install crash handling. The crash handling keeps the main message loop running
 * after exceptions and prints uncaught throwables from other threads.
 */
package com.zm.common

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.oun.component.HLBaseApplication
import com.zm.common.utils.LogUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

open class BaseApplication : HLBaseApplication() {

    companion object {
        var app: Application by Weak()
        /**
         * Compared with the running process name to tell the main process apart from the others.
         */
        val applicationId: String = "com.wx.onehwifi"
    }

    private fun asyncInit() {
        object : Thread() {
            override fun run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    var processName = getProcessName(Process.myPid())
                    // Android P and later do not allow several processes to share one WebView data
                    // directory, so each secondary process uses its own name as the suffix. This
                    // must happen before any WebView is created in that process.
                    if (applicationId != processName) {
                        WebView.setDataDirectorySuffix(processName)
                    }
                }
                // Everything in initSDK runs on this background thread; ARouter.init runs earlier in onCreate.
                initSDK()
            }
        }.start()
    }

    private fun doneCrash() {
        val handler = Handler(Looper.getMainLooper())
        // Posted from the background thread but runs on the main thread. Any throwable that
        // escapes Looper.loop is printed and the loop is entered again, so the main looper never
        // stops.
        handler.post {
            //主线程异常后继续消息循环
            while (true) {
                try {
                    Looper.loop()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
        // Replaces any earlier default handler; throwables from other threads are printed and
        // nothing else is done.
        Thread.setDefaultUncaughtExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }

    }

    /**
     * 初始化其他sdk
     */
    private fun initSDK() {
        //全局捕获异常
        doneCrash()
    }

    //需要在Application的 attachBaseContext里加入代码
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        app = this
        MultiDex.install(base)
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process name followed by NUL bytes; readLine reads up to the first
            // line break or the end of the file.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Strips characters with codes up to and including space from both ends, which
                // also removes the trailing NULs.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }
        }
        // Reached only when reading fails; the finally block closes the reader in both cases.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        com.android.sdk.lib.common.BaseApplication.init(this)
        Log.d("JiGuangWake", "BaseApplication onCreate")
        LogUtils.logAuto(this)
        // Runs on the main thread before the background thread starts.
        ARouter.init(this)
        asyncInit()
    }
}
