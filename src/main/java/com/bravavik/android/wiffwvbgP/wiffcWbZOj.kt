package com.bravavik.android.wiffwvbgP

/**
 * Keeps whether the signed-in user is a member (MineService.updateUser).
 */
object wiffcWbZOj {
    @Volatile
    var isMember = false
        private set

    fun wiffioFQdt8(member: Boolean) {
        isMember = member
    }
}
