package com.ys.module.mine.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import entity.UserInfoEntity

/**
 * The users of this device (file "user"): UserRoomMigration upgrades versions 1 and 2.
 */
@Database(entities = [UserInfoEntity::class], version = 3, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userInfoDao(): UserInfoDao
}
