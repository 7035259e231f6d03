/*
 * Moves stored logs to the server in batches, driven by messages to one handler: what 0 saves a
 * log, 1 uploads every pending row, 2 deletes rows after a successful upload and 3 returns rows to
 * pending after a failure. Rows go from state 0 to 1 when picked for upload, then are deleted or
 * reset to 0 by the upload callback, which posts message 2 or 3 back to the same handler. Database
 * work is done under the LogStore class lock shared with LogStore's synchronized methods.
 */
package com.bravavik.android.logstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cp.sdk.common.utils.SimpleJson;
import com.bravavik.android.upload.UploadCallback;
import com.bravavik.android.db.DatabaseHelper;
import com.bravavik.android.report.EventReporter;
import com.bravavik.android.request.DspRequest;
import com.bravavik.android.request.LogMessage;
import com.bravavik.android.log.Logger;
import com.bravavik.android.util.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Log上传类
 */
public class LogUploader {

    public static LogUploader instance;

    public SimpleJson json = new SimpleJson();

    public Handler handler = ThreadHelper.createHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            log("action:" + msg.what);

            if (msg.what == 0) {
                Object obj = msg.obj;
                // Messages with a missing or wrongly typed obj are ignored, and errors from saving
                // are logged rather than rethrown.
                if (obj != null && obj instanceof LogMessage) {
                    LogMessage logMessage = (LogMessage) obj;
                    try {
                        LogStore.saveLog(logMessage.type, logMessage.msg, logMessage.md5);
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }

            } else if (msg.what == 1) {
                uploadAllData();

            } else if (msg.what == 2) {
                Object obj = msg.obj;
                if (obj != null && obj instanceof ArrayList) {
                    ArrayList<String> md5List = (ArrayList<String>) obj;
                    try {
                        LogStore.deleteLogs(md5List);
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }

            } else if (msg.what == 3) {
                Object obj = msg.obj;
                if (obj != null && obj instanceof ArrayList) {
                    ArrayList<String> md5 = (ArrayList<String>) obj;
                    // Only rows still in state 1 are reset, so rows already deleted or already
                    // pending are left untouched.
                    synchronized (LogStore.class) {
                        DatabaseHelper db = DatabaseHelper.getInstance(EventReporter.appContext);
                        ContentValues values = new ContentValues();
                        values.put("state", 0);
                        db.update("table_log_min",
                                values,
                                "state=? and md5 in (" + LogStore.joinQuoted(md5) + ")",
                                new String[]{String.valueOf(1)});
                    }
                }
            }

            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback defines.
            return false;
        }
    });

    /**
     * Reads every pending row, marks them in flight, then uploads them in groups of 30; for 65
     * rows that is two batches of 30 sent from inside the loop and a final batch of 5.
     */
    private void uploadAllData() {
        HashMap<String, String> logMap;
        synchronized (LogStore.class) {
            Cursor cursor = DatabaseHelper.getInstance(EventReporter.appContext).rawQuery(
                    " select msg , md5 from " + "table_log_min" +
                            " where " + "state" + " = " + 0, null);
            StringBuilder rule = new StringBuilder();
            rule.append("(");
            logMap = new HashMap<String, String>();
            // Rows are keyed by md5, so rows sharing an md5 collapse to the last one read, while
            // all of them are still marked and later deleted together.
            while (cursor != null && cursor.moveToNext()) {
                String md5 = cursor.getString(1);
                logMap.put(md5, DspRequest.decode(cursor.getString(0).getBytes()));
                // escape quotes so a value cannot break out of the SQL string literal
                rule.append("'" + String.valueOf(md5).replace("'", "''") + "',");
            }
            cursor.close();
            // With no rows this yields just ")", which is harmless because the update below only
            // runs when logMap is not empty.
            String md5Rule = rule.toString().substring(0, rule.length() - 1) + ")";
            Logger.debug("getAllLogsMsg msg md5 rule:" + md5Rule);
            if (logMap.size() > 0) {
                // mark the selected logs as being uploaded
                DatabaseHelper db = DatabaseHelper.getInstance(EventReporter.appContext);
                ContentValues values = new ContentValues();
                values.put("state", 1);
                db.update("table_log_min", values, "state=? and md5 in " + md5Rule,
                        new String[]{String.valueOf(0)});
            }
        }

        log("全部数据条数：" + logMap.size());
        int count = 0;
        ArrayList<HashMap<String, Object>> logList = new ArrayList<HashMap<String, Object>>();
        ArrayList<String> logMd5 = new ArrayList<String>();
        for (Map.Entry<String, String> entry : logMap.entrySet()) {
            count++;
            log("query result : md5 = " + entry.getKey() + " and data = " + entry.getValue());
            logMd5.add(entry.getKey());
            logList.add(json.fromJson(entry.getValue()));
            // count is never reset, so count % 30 marks every 30th entry across the whole map.
            if (count > 0 && count % 30 == 0) {
                String data = toJson(1, logList);
                uploadBatch(data, logMd5);
                logList = new ArrayList<HashMap<String, Object>>();
                logMd5 = new ArrayList<String>();
            }
        }
        if (logList.size() > 0) {
            String data = toJson(1, logList);
            uploadBatch(data, logMd5);
        }
    }

    /**
     * The md5 list is handed back to the handler in the callback: success posts what 2 to delete
     * those rows, failure posts what 3 to set them back to pending for a later upload.
     */
    public final void uploadBatch(String data, final ArrayList<String> md5List) {
        log("upLoadBatchData：" + data);
        DspRequest.sendEncrypted(data, new UploadCallback() {
            @Override
            public void onError(int statusCode) {
                log("upLoadBatchData fail:" + statusCode);
                Message message = new Message();
                message.what = 3;
                message.obj = md5List;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                log("upLoadBatchData sucess");
                Message message = new Message();
                message.what = 2;
                message.obj = md5List;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Action 1 wraps the whole list as batch parameters; actions 2 and 3 use only the first map,
     * and an empty list or any other action returns null.
     */
    public final String toJson(int action, ArrayList<HashMap<String, Object>> datas) {
        if (action == 1) {
            return json.fromHashMap(DspRequest.buildBatchParams(datas));
        } else if (action == 2) {
            if (datas.size() > 0) {
                return json.fromHashMap(DspRequest.buildPrivateDspParams(datas.get(0)));
            }
        } else if (action == 3) {
            if (datas.size() > 0) {
                return json.fromHashMap(DspRequest.buildPublicDspParams(datas.get(0)));
            }
        }
        return null;
    }

    public final void log(String msg) {
        Logger.debug("-- UDI --" + msg);
    }
}
