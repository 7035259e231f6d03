/*
 * Broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.android.sdk.oun.platform.imt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HLHReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
