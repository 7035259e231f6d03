/*
 * Holds the schema upgrades Room applies to the user_info table. MIGRATION_1_2 copies every row
 * into a temporary table, drops and recreates user_info, then copies the rows back. MIGRATION_2_3
 * reads the table's current columns and adds each delete flag only if it is absent. Room runs them
 * in version order when the database is opened.
 */
package com.ys.module.mine.repository

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class UserRoomMigration {

    companion object {
        // Rebuilds user_info so that id becomes the auto-increment primary key
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The backup lists its nine columns in the same order as the new table, because
                // the later SELECT * copy goes by position, not by name.
                database.execSQL("CREATE TEMPORARY TABLE user_info_backup('token' TEXT NOT NULL DEFAULT ''," +
                        "'user_name' TEXT NOT NULL DEFAULT ''," +
                        "'head_img' TEXT NOT NULL DEFAULT ''," +
                        "'id' INTEGER NOT NULL DEFAULT 0," +
                        "'need_bind_phone' INTEGER NOT NULL DEFAULT 0," +
                        "'member' INTEGER NOT NULL DEFAULT 0," +
                        "'online' INTEGER NOT NULL DEFAULT 0," +
                        "'errorCode' INTEGER DEFAULT 0," +
                        "'errorMessage' TEXT DEFAULT '')")

                // member and online are not copied but written as the constant 1 for every row, so
                // a row stored with member 0 comes back with member 1.
                database.execSQL("INSERT INTO user_info_backup SELECT user_info.token,user_info.user_name,user_info.head_img,user_info.id,user_info.need_bind_phone,1,1,user_info.errorCode,user_info.errorMessage FROM user_info")

                database.execSQL("DROP TABLE user_info")

                // SQLite cannot turn an existing column into a primary key in place, hence the
                // drop and recreate.
                database.execSQL("CREATE TABLE user_info('token' TEXT NOT NULL DEFAULT ''," +
                        "'user_name' TEXT NOT NULL DEFAULT ''," +
                        "'head_img' TEXT NOT NULL DEFAULT ''," +
                        "'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "'need_bind_phone' INTEGER NOT NULL DEFAULT 0," +
                        "'member' INTEGER NOT NULL DEFAULT 0," +
                        "'online' INTEGER NOT NULL DEFAULT 0," +
                        "'errorCode' INTEGER DEFAULT 0," +
                        "'errorMessage' TEXT DEFAULT '')")

                // An explicit id is kept as given, so a backup id of 0 is stored as 0 and not
                // replaced by an autoincrement value.
                database.execSQL("INSERT INTO user_info SELECT * FROM user_info_backup")

                database.execSQL("DROP TABLE user_info_backup")
            }
        }

        // Adds the delete flag columns only where they are still missing
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // LIMIT 0 returns no rows, but the cursor still carries the column names, which is
                // all getColumnIndex needs; use closes the cursor afterwards.
                database.query("SELECT * FROM user_info LIMIT 0", null)?.use { cursor ->
                    if(cursor.getColumnIndex("deleted")==-1){
                        // The DEFAULT 0 is what lets a NOT NULL column be added while existing
                        // rows are present.
                        database.execSQL("ALTER TABLE user_info ADD COLUMN 'deleted' INTEGER NOT NULL DEFAULT 0")
                    }

                    if (cursor.getColumnIndex("isDelete") == -1) {
                        database.execSQL("ALTER TABLE user_info ADD COLUMN 'isDelete' INTEGER NOT NULL DEFAULT 0")
                    }
                }

            }
        }
    }
}
