/*
 * Keeps log entries in the table_log_min table, where state 0 marks an entry waiting for upload,
 * and offers insert, count and delete-by-md5 operations. Its insert and delete methods are static
 * synchronized, so they hold the LogStore class lock, the same lock LogUploader takes when it
 * reads or updates this table.
 */
package com.bravavik.android.logstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bravavik.android.db.DatabaseHelper;
import com.bravavik.android.report.EventReporter;
import com.bravavik.android.log.Logger;

import java.util.ArrayList;

/**
 * Log缓存类：提供数据库增删查操作
 */
public class LogStore {

    /**
     * Returns -1 for a null or empty msg without inserting; otherwise it inserts a row with state
     * 0 and returns how many state-0 rows now exist, or 0 if the count query throws.
     */
    public static synchronized long saveLog(int type, String msg, String md5) {
        if (TextUtils.isEmpty(msg)) {
            return -1;
        }
        DatabaseHelper db = DatabaseHelper.getInstance(EventReporter.appContext);
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        values.put("msg", msg);
        values.put("type", type);
        values.put("md5", md5);
        values.put("state", 0);
        // insert log item
        db.insert("table_log_min", values);
        // load log count
        int result = 0;
        try {
            Cursor allCount = DatabaseHelper.getInstance(EventReporter.appContext).rawQuery(
                    " select count(*) from " + "table_log_min" +
                            " where " + "state" + " = " + 0, null);
            allCount.moveToNext();
            int count = allCount.getInt(0);
            allCount.close();
            result = count;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * Builds a comma-separated list of single-quoted values, for example [a, b'c] gives
     * 'a','b''c'; an empty list makes substring get end index -1 and throw, which deleteLogs
     * avoids by returning early.
     */
    public static String joinQuoted(ArrayList<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append("'");
            // escape quotes so a value cannot break out of the SQL string literal
            sb.append(String.valueOf(ids.get(i)).replace("'", "''"));
            sb.append("'");
            sb.append(",");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }

    public static synchronized long deleteLogs(ArrayList<String> md5List) {
        if (md5List == null || md5List.isEmpty()) {
            return 0;
        }
        int count = DatabaseHelper.getInstance(EventReporter.appContext).delete("table_log_min",
                "md5 in ( " + joinQuoted(md5List) + " )", null);
        Logger.debug("delete COUNT == " + count);
        return count;
    }
}
