/*
 * Thin forwarding layer onto Tracker. The list-taking methods pass straight through to immediate
 * or delayed tracking, and the vararg variants reuse them.
 */
package com.bravavik.android.report

import com.bravavik.android.track.Tracker

internal object EventHelper {
    fun trackEvent(trackType: String, event: String, params: MutableList<String?>) {
        Tracker.track(trackType, event, params)
    }
    
    fun trackEventDelayed(trackType: String, event: String, params: MutableList<String?>) {
        Tracker.trackDelayed(trackType, event, params)
    }
    
    fun trackEventVararg(trackType: String, event: String, vararg params: String?) {
        // The vararg array is copied into a new MutableList so it fits the list-based signature.
        trackEvent(trackType, event, params.toMutableList())
    }
    
    fun trackEventDelayedVararg(trackType: String, event: String, vararg params: String?) {
        trackEventDelayed(trackType, event, params.toMutableList())
    }
}
