/*
 * Decides whether the current process is the app's main one, meaning its process name equals the
 * package name. isMainProcess tries three sources in turn and accepts the first match: the
 * ActivityManager's list of running processes, this process's /proc cmdline read by
 * getProcessName, and Application.getProcessName on API 28 and later.
 */
package com.bravavik.android.scheduler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ProcessUtils {
    public static String getProcessName(int pid) {
        String str;
        BufferedReader bufferedReader = null;
        try {
            // cmdline holds the process arguments separated by NUL characters; readLine stops only
            // at a line break, and trim strips leading and trailing characters at or below space,
            // NUL included.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            str = bufferedReader.readLine();
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
            }
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            // Any failure to open or read yields null, which never equals the package name in
            // isMainProcess.
            return null;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isMainProcess(Context context) {
        boolean isMain;
        String packageName = context.getPackageName();
        int myPid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        boolean matchesAppProcess = false;
        // A null or empty list, or no entry for this pid, only means this source found no match;
        // the fallbacks below still run.
        if (runningAppProcesses == null || runningAppProcesses.size() <= 0) {
            isMain = false;
        } else {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    isMain = false;
                    break;
                }
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.pid == myPid) {
                    isMain = TextUtils.equals(packageName, info.processName);
                    break;
                }
            }
        }
        if (!isMain) {
            isMain = TextUtils.equals(packageName, getProcessName(Process.myPid()));
        }
        if (!isMain && Build.VERSION.SDK_INT >= 28) {
            matchesAppProcess = TextUtils.equals(packageName, Application.getProcessName());
        }
        if (!matchesAppProcess) {
            return isMain;
        }
        return true;
    }
}
