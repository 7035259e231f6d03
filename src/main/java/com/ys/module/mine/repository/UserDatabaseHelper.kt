/*
 * Builds one Room database named "user" for the whole process and registers both migrations, so an
 * older on-disk schema is upgraded when Room opens it; getInstance creates the helper lazily from
 * the application context.
 */
package com.ys.module.mine.repository

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zm.common.BaseApplication

class UserDatabaseHelper(context: Context) {

    val userDatabase: UserDatabase

    init {
        val builder: RoomDatabase.Builder<UserDatabase> =
            Room.databaseBuilder(context, UserDatabase::class.java, "user")
        // Room chains the registered migrations in order, so a version-1 file runs MIGRATION_1_2
        // and then MIGRATION_2_3.
        userDatabase = builder.addMigrations(UserRoomMigration.MIGRATION_1_2)
            .addMigrations(UserRoomMigration.MIGRATION_2_3).build()
    }

    companion object {

        @Volatile
        private var INSTANCE: UserDatabaseHelper? = null

        fun getInstance(): UserDatabaseHelper {
            if (INSTANCE == null) {
                synchronized(UserDatabaseHelper::class) {
                    // The second check inside the lock keeps two threads that both saw null from
                    // building two databases.
                    if (INSTANCE == null) {
                        INSTANCE = UserDatabaseHelper(BaseApplication.app)
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
