/*
 * Captures uncaught exceptions and reported throwables, stores them in KeyValueStore and posts
 * signed reports to the crash endpoint. The static block reads the app version and keeps the
 * handler that was installed before this class loaded, then builds crashHandler, which register
 * makes the process default. On a crash the handler builds a log with a device head, saves a
 * report under the per-appKey crash key, then calls the listener and the earlier handler. On the
 * next init that saved report is uploaded if the recorded crash type allows it, and a successful
 * type "2" upload clears it. reportLastCrash tracks repeated throwables per message and uploads an
 * entry once StackTraceUtils has marked it due.
 */
package com.bravavik.android.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.bravavik.android.base.config.FoxBaseConstants;
import com.bravavik.android.base.config.FoxBaseUrl;
import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;
import com.bravavik.android.base.okgo.model.Response;
import com.bravavik.android.base.okgo.request.PostRequest;
import com.bravavik.android.base.util.CommonUtils;
import com.bravavik.android.base.util.FoxBaseUtils;
import com.bravavik.android.store.KeyValueStore;
import com.bravavik.android.helper.JsonUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ErrorReporter {

    public static String appChannel;

    public static String appKey;

    public static String appSecret;

    public static int appId;

    /**
     * Pattern is month-day_hour-minute-second, used only for the "Time Of Crash" line in
     * getLogHead.
     */
    @SuppressLint("SimpleDateFormat")
    public static final Format timeFormat = new SimpleDateFormat("MM-dd_HH-mm-ss");

    public static String versionName;

    public static int versionCode;

    /**
     * Captured once in the static block, before crashHandler is ever installed, so calling
     * register again never makes crashHandler delegate to itself.
     */
    public static final Thread.UncaughtExceptionHandler defaultHandler;
    public static final Thread.UncaughtExceptionHandler crashHandler;
    /**
     * Replaced on every register call; installCrashHandler passes null, which removes any listener
     * set earlier.
     */
    public static CrashListener listener;

    static {
        // The context must already be available when this class is first loaded, because it is
        // used here with no null check; a missing package only leaves versionName null and
        // versionCode 0.
        try {
            PackageInfo info = FoxBaseUtils.getContext()
                    .getPackageManager()
                    .getPackageInfo(FoxBaseUtils.getContext().getPackageName(), 0);

            if (info != null) {
                versionName = info.versionName;
                //noinspection deprecation
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    // With no throwable there is nothing to log, so control goes straight to the
                    // earlier handler, or else the process is killed after a 2-second pause.
                    if (e == null) {
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(t, null);
                        } else {
                            try {
                                Thread.sleep(2000);
                            } catch (Exception ignored) {
                            }
                            Process.killProcess(Process.myPid());
                            System.exit(1);
                        }
                        return;
                    }
                    // messageType 1 makes StackTraceUtils record whether the trace mentions this
                    // SDK's package, another prefix, or neither, which init reads on the next
                    // start.
                    String info = getLog(e, 1);

                    // The report is written to storage before the listener and earlier handler
                    // run, since the earlier handler may end the process; init uploads it on the
                    // next start.
                    KeyValueStore.putString("tuia_sdk_app_crash:" + getAppKey(),
                            CommonUtils.buildReportData(FoxBaseUtils.getContext(), appId,
                                    getAppChannel(), getAppKey(), info, "2", false));

                    if (listener != null) {
                        listener.onCrash(info, e);
                    }
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
    }

    public static Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getAppId() {
        return appId;
    }

    /**
     * Must run after the context is available. It stores the identifiers, installs the handler,
     * sends a type "1" report, then uploads the crash saved by the last run unless the recorded
     * crash type is missing or "-1".
     */
    @SuppressLint("MissingPermission")
    public static void init(Context context, String appKey, int appId, String appChannel) {
        ErrorReporter.appKey = appKey;
        ErrorReporter.appId = appId;
        ErrorReporter.appChannel = appChannel;
        try {
            installCrashHandler("");

            // An empty info makes upload build the report data itself with the given type.
            upload("", "1", false);
            String crashInfoType = KeyValueStore.getString("tuia_sdk_crash_info_type");
            if (TextUtils.isEmpty(crashInfoType)) return;
            if (crashInfoType.equals("-1")) return;

            String crashKey = "tuia_sdk_app_crash:" + ErrorReporter.appKey;
            String crashInfo = KeyValueStore.getString(crashKey);
            if (!CommonUtils.isEmpty(crashInfo)) {
                upload(crashInfo, "2", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void report(Throwable e) {
        reportLastCrash(e);
    }

    /**
     * Called for throwables the app reports itself. buildLog with messageType 2 first makes
     * StackTraceUtils create or mark the stored entry, so the read below sees its result.
     */
    public static void reportLastCrash(Throwable e) {
        try {
            String lastCrashLog = buildLog(e, 2);
            String[] sss = lastCrashLog.split("\n");
            String value = KeyValueStore.getString(sss[10]);
            if (TextUtils.isEmpty(value)) {
                //若没有，则直接保存到SP中
                lastCrashLog = System.currentTimeMillis() + "\n" + lastCrashLog;
                KeyValueStore.putString(sss[10], lastCrashLog);
                return;
            }

            String[] ss = value.split("\n");
            try {
                //记录的时间大于0时不上传，否则上传之前保存的日志
                long interval = Long.parseLong(ss[0]);
                if (interval > 0) {
                    return;
                }
                String localCrashLog = "";
                // Starting at index 2 skips the "-1" marker and the old timestamp, keeping the
                // head and trace.
                for (int i = 2; i < ss.length; i++) {
                    localCrashLog = localCrashLog + ss[i] + "\n";
                }
                // reportLastErrorInfo is true, so the success callback leaves the stored crash key
                // alone.
                upload(CommonUtils.buildReportData(FoxBaseUtils.getContext(), appId, appChannel,
                        appKey, localCrashLog, "2", true),
                        "2", true);
            } catch (NumberFormatException ignored) {
            }
            //然后保存到SP中
            String rightLog = System.currentTimeMillis() + "\n" + lastCrashLog;
            // After an upload the entry is rewritten with a fresh positive timestamp, which stops
            // it from being sent again until saveCrashLog marks it again.
            KeyValueStore.putString(sss[10], rightLog);
        } catch (Exception ignored) {
        }
    }

    /**
     * The appKey argument is not used; this only installs crashHandler with no listener.
     */
    public static void installCrashHandler(String appKey) {
        register(appKey, null);
    }

    public static void register(String appKey, CrashListener listener) {
        ErrorReporter.listener = listener;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Always exactly ten lines, which is why the first trace line is at index 10 in
     * reportLastCrash and index 11 in a stored entry after its timestamp.
     */
    public static String getLogHead() {
        return "************* Log Head ****************\n" +
                "Time Of Crash      : " +
                timeFormat.format(new Date(System.currentTimeMillis())) +
                "\n" +
                "Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                "Device Model       : " + Build.MODEL + "\n" +
                "Android Version    : " + Build.VERSION.RELEASE + "\n" +
                "Android SDK        : " + Build.VERSION.SDK_INT + "\n" +
                "App VersionName    : " + versionName + "\n" +
                "App VersionCode    : " + versionCode + "\n" +
                "SDK VersionCode    : 3.5.0.1\n" +
                "************* Log Head ****************\n";
    }

    public static String getLog(Throwable e, int messageType) {
        return buildLog(e, messageType);
    }

    /**
     * Returns "" for null, so StackTraceUtils never gets a null throwable from here.
     */
    public static String buildLog(Throwable e, int messageType) {
        if (e == null) {
            return "";
        } else {
            return ErrorReporter.getLogHead() + StackTraceUtils.getStackTraceString(e, messageType);
        }
    }

    /**
     * Skipped when there is no context or no key and secret, even after falling back to the
     * defaults. A non-empty info is sent as the md payload unchanged; an empty one is built from
     * the stored identifiers and the given type.
     */
    public static void upload(final String info, final String type, final boolean reportLastErrorInfo) {
        try {
            if (FoxBaseUtils.getContext() == null) {
                return;
            }
            //若没有手动设置，判断使用默认的KEY，若默认也没有设置，则不上传
            if (CommonUtils.isEmpty(appKey) || CommonUtils.isEmpty(appSecret)) {
                appKey = CommonUtils.getDefaultAppKey();
                appSecret = CommonUtils.getDefaultAppSecret();
            }
            if (CommonUtils.isEmpty(appKey) || CommonUtils.isEmpty(appSecret)) {
                return;
            }

            long time = System.currentTimeMillis();
            final String amd;
            if (CommonUtils.isEmpty(info)) {
                amd = CommonUtils.buildReportData(FoxBaseUtils.getContext(), appId,
                        appChannel, appKey, "", type, false);
            } else {
                amd = info;
            }
            // Math.random() is in [0,1), so the nonce falls in 100000 to 999999, always six
            // digits.
            int nonce = (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
            // Signs the secret, payload, nonce and timestamp in that fixed order; the signed
            // string must keep this layout.
            String md5 = CommonUtils.md5(
                    "appSecret=" + appSecret + "&md=" + amd + "&nonce=" + nonce + "&timestamp=" + time);
            Map<String, Object> maps = new HashMap<>();
            maps.put("time", time);
            maps.put("appKey", appKey);
            maps.put("nonce", nonce);
            maps.put("signature", md5);
            maps.put("md", amd);
            //生成sign
            String sign = CommonUtils.encrypt(JsonUtils.toJson(maps), FoxBaseConstants.KEY_SECRET);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", sign);
            maps.put("sign", sign);
            PostRequest<String> request = OkGo.<String>post(FoxBaseUrl.BASE_SDK_REPORTCRASH)
                    .upJson(jsonObject.toString());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Re-sent throwables must not clear the stored crash, which belongs to the
                    // crash handler path.
                    if (reportLastErrorInfo) {
                        return;
                    }
                    try {
                        // Only a type "2" upload with a response body clears the saved crash, so
                        // the next init does not send it again.
                        if (response != null
                                && response.body() != null && !CommonUtils.isEmpty(type) && type.equals("2")) {
                            KeyValueStore.putString("tuia_sdk_app_crash:" + getAppKey(), "");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static CrashListener getListener() {
        return listener;
    }

    public interface CrashListener {
        void onCrash(String log, Throwable e);
    }
}
