/*
 * Determines the current process name and whether this is the app's main process. isMainProcess
 * first matches this pid in ActivityManager's running list, then checks the name read from
 * /proc/<pid>/cmdline, then on Android P and later Application.getProcessName(), comparing each
 * with the package name. currentProcessName reads /proc/self/cmdline once and caches a successful
 * result in the volatile processName field, which later calls return directly.
 */
package com.bravavik.android.appinfo

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * 进程名称解析器。
 * 使用多种方式获取当前进程名称，包括 /proc 文件系统、ActivityManager 等。
 */
object ProcessNameResolver {
    /**
     * Empty means the name has not been read yet; a failed read leaves it empty, so the next call
     * tries again.
     */
    @Volatile
    @JvmField
    var processName: String = ""

    /**
     * 判断当前进程是否为主进程。
     * 通过比较包名和进程名来判断。
     */
    fun isMainProcess(context: Context): Boolean {
        val packageName = context.packageName
        val myPid = Process.myPid()
        // This local processName is a Boolean that shadows the cached field; it is true if either
        // the running-process list or the /proc read names the package.
        val processName = ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses
            ?.takeIf { it.size > 0 }
            ?.firstOrNull { it.pid == myPid }
            ?.let { TextUtils.equals(packageName, it.processName) } == true)
                || TextUtils.equals(packageName, readProcessName(Process.myPid()))
        // Application.getProcessName exists only from API 28, hence the version check.
        if (processName.not() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName1 = Application.getProcessName()
            return TextUtils.equals(packageName, processName1)
        }
        return processName
    }

    /**
     * 获取当前进程名称。
     * 优先从缓存获取，如果缓存为空则从系统文件读取。
     */
    fun currentProcessName(): String {
        var tmp = processName
        if (tmp.isEmpty()) {
            var reader: BufferedReader? = null
            try {
                val file = File("/proc/self/cmdline")
                reader = BufferedReader(FileReader(file))

                // An empty file makes readLine return null, which fails this non-null assignment
                // and lands in the catch, giving an empty string.
                val line: CharSequence = reader.readLine()
                var startIndex = 0
                var endIndex = line.length - 1
                var isFirst = true

                // Trims characters up to ' ' (a trailing NUL included) from the front, then from
                // the back; for " app" plus a NUL, start becomes 1 and end 3, giving "app".
                while (startIndex <= endIndex) {
                    if (isFirst) {
                        val ch = line[startIndex]
                        if (ch <= ' ') {
                            startIndex++
                        } else {
                            isFirst = false
                        }
                    } else {
                        val ch = line[endIndex]
                        if (ch <= ' ') {
                            endIndex--
                        } else {
                            break
                        }
                    }
                }

                tmp = line.subSequence(startIndex, endIndex + 1).toString()
                processName = tmp
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                tmp = ""
            } finally {
                try {
                    if (reader != null) {
                        reader.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return tmp
    }

    /**
     * 从 /proc 文件系统读取指定进程的名称。
     * @param pid 进程 ID
     * @return 进程名称，如果读取失败返回 null
     */
    fun readProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Applies the same trimming as currentProcessName, through trim with a predicate.
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }
        }
        return null
    }
}
