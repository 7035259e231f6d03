/*
 * Listener interface with one hook for each app visibility change.
 */
package com.bravavik.android.lifecycle

/** Told when the app goes to the background and comes back to the foreground. */
interface AppStateCallback {
    fun onBackground()

    fun onForeground()
}
