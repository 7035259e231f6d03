package com.bravavik.android.wifi

import android.app.Activity

object WifiManagers {
    /** A wrapper bound to the activity: its broadcasts are received until destroy(). */
    fun get(activity: Activity): WifiManager = WifiManager(activity)
}
