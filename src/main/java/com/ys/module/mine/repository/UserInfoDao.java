package com.ys.module.mine.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.UserInfoEntity;

/**
 * The stored users; the one with online = 1 is the signed-in user (a tourist or a member).
 */
@Dao
public interface UserInfoDao {
    @Query("SELECT * FROM user_info WHERE online = 1 LIMIT 1")
    UserInfoEntity getOnlineUser();

    @Query("DELETE FROM user_info")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfoEntity user);

    @Query("DELETE FROM user_info WHERE id = :uid")
    void deleteByUid(int uid);

    @Query("UPDATE user_info SET online = 0")
    void setAllUserOffline();
}
