// Stand-in for the Tuia/Fox ad SDK's helpers (com.bravavik.android.base.*), which are not available.
// It has no default app key or secret, so the SDK's crash upload never sends anything, and it
// does no encryption of its own.
package com.bravavik.android.base.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class CommonUtils {

    public static void init() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String getDefaultAppKey() {
        return "";
    }

    public static String getDefaultAppSecret() {
        return "";
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** The SDK's own cipher is not available: the text is returned as it is. */
    public static String encrypt(String text, String secret) {
        return text;
    }

    /** The report as one JSON object: the app, the channel, the key, the log and its type. */
    public static String buildReportData(Context context, int appId, String appChannel, String appKey,
                                         String log, String type, boolean lastError) {
        try {
            JSONObject data = new JSONObject();
            data.put("packageName", context == null ? "" : context.getPackageName());
            data.put("appId", appId);
            data.put("appChannel", appChannel);
            data.put("appKey", appKey);
            data.put("log", log);
            data.put("type", type);
            data.put("lastError", lastError);
            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A file in the folder of that name under the app's external files (or files) folder. */
    public static File getFile(String dir, String name) {
        return new File(getDirPath(dir), name);
    }

    public static String getDirPath(String dir) {
        Context context = FoxBaseUtils.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, dir);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** True unless this app's process is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
