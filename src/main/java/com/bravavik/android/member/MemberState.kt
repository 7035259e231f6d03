/*
 * Process-wide flag; writes go through update, and @Volatile makes them visible to other threads.
 */
package com.bravavik.android.member

/**
 * Keeps whether the signed-in user is a member (MineService.updateUser).
 */
object MemberState {
    @Volatile
    var isMember = false
        private set

    fun update(member: Boolean) {
        isMember = member
    }
}
