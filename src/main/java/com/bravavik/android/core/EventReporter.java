/*
 * Takes events from the app, keeps the batched ones as Base64 JSON rows in SQLite, and sends the
 * others straight away. A single Handler runs the work one message at a time. Message 0 stores a
 * row and, once enough rows are waiting, queues message 1. Message 1 marks every waiting row as in
 * flight and sends the rows in groups. Each group's reply then queues message 2 to delete its rows
 * or message 3 to return them to waiting. init must run first, since it sets the static context,
 * config and extra-field provider that storing, sending and the package lookups use.
 */
package com.bravavik.android.core;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.bravavik.android.db.DatabaseHelper;
import com.bravavik.android.device.AppInfo;
import com.bravavik.android.info.DeviceUtils;
import com.bravavik.android.log.Logger;
import com.bravavik.android.util.ThreadHelper;
import com.bravavik.android.reportapi.BlackListConfig;
import com.bravavik.android.reportapi.ExtraInfoProvider;
import com.bravavik.android.reportapi.InitConfig;
import com.bravavik.android.reporthelper.ReportHelper;
import com.cp.sdk.common.utils.SimpleJson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Core of the report SDK (BaseReport 5.0.2): batched events wait in table_log and go up in encrypted batches;
 * one-off, ad and DSP events are sent at once. All work runs on the SDK's background thread.
 */
public class EventReporter {

    /** What init takes from InitConfig: the report host, the keys of the encryption and the app's ids. */
    public static class Config {
        public String host = "";
        public String appKey = "";
        public String businessCode = "";
        public String msgKey = "";
        public String logSign = "";
        public int timeout = 10;
    }

    /** The app's own fields (user id, token, extras) from its ExtraInfoProvider, sent with every request. */
    public static class CustomParams {
        private final ExtraInfoProvider provider;

        CustomParams(ExtraInfoProvider provider) {
            this.provider = provider;
        }

        /**
         * Builds a new map on each call. With no provider the map is empty, and extras are put
         * after uid and token, so they overwrite them when they share a key.
         */
        public HashMap<String, Object> getParams() {
            HashMap<String, Object> params = new HashMap<>();
            if (provider != null) {
                params.put("uid", provider.getUid());
                params.put("token", provider.getToken());
                HashMap<String, String> extras = provider.getExtras();
                if (extras != null) {
                    params.putAll(extras);
                }
            }
            return params;
        }
    }

    /**
     * Null until init runs; before that the package lookups below fail and fall back to "" or 0.
     */
    public static Context context;
    public static Config sdkConfig = new Config();
    public static CustomParams customParams = new CustomParams(null);
    public static BlackListConfig blackListConfig = new BlackListConfig();

    /**
     * Shared by every reporter; it sets both the row count that starts an upload and the size of
     * each group that is sent.
     */
    private static int batchSize = 30;

    private final SimpleJson json = new SimpleJson();

    /**
     * Messages: 0 stores an event (obj), 1 uploads all waiting events, 2 deletes an uploaded batch's md5s, 3 puts
     * a failed batch's md5s back to waiting.
     */
    public final Handler handler = ThreadHelper.createHandler(msg -> {
        try {
            if (msg.what == 0) {
                store((HashMap<String, Object>) msg.obj);
            } else if (msg.what == 1) {
                uploadAll();
            } else if (msg.what == 2) {
                ReportHelper.deleteLogs((ArrayList<String>) msg.obj);
            } else if (msg.what == 3) {
                // resetLogs binds its single argument "1", so only the given md5s' rows that are
                // still in flight go back to waiting.
                resetLogs("state=? and md5 in (" + ReportHelper.joinQuoted((ArrayList<String>) msg.obj) + ")");
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
        return true;
    });

    public static EventReporter init(Application application, InitConfig config, ExtraInfoProvider provider) {
        context = application;
        com.bravavik.android.report.EventReporter.appContext = application;
        Config c = new Config();
        c.host = config.host;
        c.appKey = TextUtils.isEmpty(config.appKey) ? config.appId : config.appKey;
        c.businessCode = config.channel;
        c.msgKey = config.projectId;
        c.logSign = config.sign;
        c.timeout = config.timeout;
        sdkConfig = c;
        customParams = new CustomParams(provider);
        // Each call makes a new reporter with its own handler, while the static config and params
        // are replaced for every reporter.
        EventReporter reporter = new EventReporter();
        // Rows an earlier process left in flight go back to waiting.
        reporter.handler.post(() -> resetLogs("state=?"));
        return reporter;
    }

    public static void setBatchSize(int size) {
        // Zero and negative sizes are ignored, keeping the previous value.
        if (size > 0) {
            batchSize = size;
        }
    }

    public void recordEvent(String et, String ev, List<String> eg, boolean batch) {
        if (isBlocked(et, ev)) {
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("et", et);
        event.put("ev", ev);
        // The list is copied so that later changes to the caller's list don't alter the stored
        // event.
        event.put("eg", eg == null ? new ArrayList<String>() : new ArrayList<>(eg));
        event.put("ct", String.valueOf(System.currentTimeMillis()));
        if (batch) {
            handler.sendMessage(handler.obtainMessage(0, event));
        } else {
            ArrayList<HashMap<String, Object>> events = new ArrayList<>();
            events.add(event);
            // No md5 list is passed, so this event is never written to the table and a failed send
            // is not retried.
            handler.post(() -> send(ReportHelper.buildEventParams(events), null));
        }
    }

    /** Sent at once like recordEvent(..., false), but only once the device has a UDI. */
    public void recordUdiEvent(String et, String ev, List<String> eg) {
        if (TextUtils.isEmpty(DeviceUtils.getUdi())) {
            Logger.debug("udi is empty, event " + et + "/" + ev + " is not sent");
            return;
        }
        recordEvent(et, ev, eg, false);
    }

    public void recordAdEvent(HashMap<String, Object> act) {
        handler.post(() -> send(ReportHelper.buildAppAdParams(act), null));
    }

    public void recordDspEvent(HashMap<String, Object> act) {
        handler.post(() -> send(ReportHelper.buildPublicDspParams(act), null));
    }

    /** The app's signing certificate as lowercase hex md5, or "" when it can't be read. */
    public static String getSignatureMd5() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    public static long getFirstInstallTime() {
        try {
            return AppInfo.packageInfo().firstInstallTime;
        } catch (Throwable t) {
            return 0L;
        }
    }

    public static long getLastUpdateTime() {
        try {
            return AppInfo.packageInfo().lastUpdateTime;
        } catch (Throwable t) {
            return 0L;
        }
    }

    /** en_list maps an event type to the event names that are not reported. */
    private static boolean isBlocked(String et, String ev) {
        // The config is read once, so a concurrently replaced config can't change between the two
        // checks. For example, en_list {"click": ["banner"]} blocks (click, banner) but not
        // (click, share) or (show, banner).
        BlackListConfig config = blackListConfig;
        if (config == null || config.getEnList() == null) {
            return false;
        }
        ArrayList<String> names = config.getEnList().get(et);
        return names != null && names.contains(ev);
    }

    /** Stores the event Base64-encoded; a full batch starts an upload. */
    private void store(HashMap<String, Object> event) {
        String text = json.fromHashMap(event);
        String data = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The md5 of the plain JSON, not of the Base64 text, is the row's key for the later delete
        // or reset.
        long waiting = ReportHelper.writeLog(1, data, ReportHelper.md5(text));
        // With batchSize 30, the store whose count from writeLog reaches 30 or more queues an
        // upload, which runs after any messages already queued.
        if (waiting >= batchSize) {
            handler.sendEmptyMessage(1);
        }
    }

    /** Marks every waiting row as in flight and sends them in batches of batchSize. */
    private void uploadAll() {
        ArrayList<String> md5List = new ArrayList<>();
        ArrayList<HashMap<String, Object>> events = new ArrayList<>();
        // This takes the same lock as resetLogs, so rows can't be reset between being read and
        // being marked.
        synchronized (ReportHelper.class) {
            Cursor cursor = DatabaseHelper.getInstance(context).rawQuery(
                    "select msg, md5 from table_log where state = ?", new String[]{"0"});
            while (cursor.moveToNext()) {
                md5List.add(cursor.getString(1));
                events.add(json.fromJson(ReportHelper.base64Decode(cursor.getString(0).getBytes())));
            }
            cursor.close();
            if (md5List.isEmpty()) {
                return;
            }
            // All rows that were read are marked while the lock is still held, before any send
            // starts.
            ReportHelper.markUploaded("(" + ReportHelper.joinQuoted(md5List) + ")");
        }
        // For example, 65 rows with batchSize 30 go as groups 0–29, 30–59 and 60–64. The sublists
        // are copied because subList is only a view of the full lists.
        for (int i = 0; i < events.size(); i += batchSize) {
            int end = Math.min(i + batchSize, events.size());
            ArrayList<String> batchMd5 = new ArrayList<>(md5List.subList(i, end));
            send(ReportHelper.buildEventParams(new ArrayList<>(events.subList(i, end))), batchMd5);
        }
    }

    /** Sends one request; a batch's md5s are deleted when it is delivered and put back to waiting otherwise. */
    private void send(HashMap<String, Object> params, ArrayList<String> md5List) {
        try {
            ReportHelper.sendEncrypted(json.fromHashMap(params), result -> {
                if (md5List != null) {
                    // Result 1 means the group was delivered and its rows are deleted; any other
                    // result puts them back to wait for the next upload.
                    handler.sendMessage(handler.obtainMessage(result == 1 ? 2 : 3, md5List));
                }
            });
        } catch (Throwable t) {
            Logger.error(t);
            // When sendEncrypted throws, the group is put back to waiting as well.
            if (md5List != null) {
                handler.sendMessage(handler.obtainMessage(3, md5List));
            }
        }
    }

    private static void resetLogs(String where) {
        synchronized (ReportHelper.class) {
            ContentValues values = new ContentValues();
            values.put("state", 0);
            // Every where string given here must hold exactly one ?, which is bound to "1".
            DatabaseHelper.getInstance(context).update("table_log", values, where, new String[]{"1"});
        }
    }
}
