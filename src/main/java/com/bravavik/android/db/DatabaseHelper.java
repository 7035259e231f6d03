/*
 * A single shared SQLiteOpenHelper over one database file creates both log tables with the same
 * columns. It passes inserts, queries, updates and deletes straight to the open database.
 */
package com.bravavik.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The report SDK's SQLite store: table_log holds the events waiting for upload, table_log_min the DSP logs.
 * A row's state is 0 while it waits and 1 while its upload is in flight.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "report_sdk.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so no activity is held for the life of the process.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"table_log", "table_log_min"}) {
            // state defaults to 0, so a new row is waiting unless the insert sets it; md5 is the
            // key the reporter deletes and resets rows by.
            db.execSQL("create table if not exists " + table + " (_id integer primary key autoincrement, "
                    + "time integer, msg text, type integer, md5 text, state integer default 0)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return getWritableDatabase().insert(table, null, values);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
