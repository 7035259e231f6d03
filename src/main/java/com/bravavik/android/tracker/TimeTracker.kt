/*
 * Two process-wide timestamps that start at 0 and are lost on restart; the setters accept any
 * value unchecked.
 */
package com.bravavik.android.tracker

/** When the links of the agreement dialog were last opened. */
object TimeTracker {
    var userTextTime = 0L
        private set
    var privateTextTime = 0L
        private set

    fun setUserTextTime(time: Long) {
        userTextTime = time
    }

    fun setPrivateTextTime(time: Long) {
        privateTextTime = time
    }
}
