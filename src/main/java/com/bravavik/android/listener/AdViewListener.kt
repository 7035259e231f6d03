/*
 * Forwards each AdView event to an optional AdManager.AdCallback and drops events when no callback
 * was given. Subclasses supply the rest and can read the view, position and name.
 */
package com.bravavik.android.listener

import ad.AdView
import com.bravavik.android.admanager.AdManager

/**
 * Listens to one loaded ad view and passes its events on to the caller's AdCallback.
 * It registers itself on the view when created.
 */
abstract class AdViewListener(
    val adView: AdView?, val position: Int, val adName: String, private val callback: AdManager.AdCallback?
) : AdView.Listener {

    init {
        // With a null view the listener is never attached, so no events reach the callback.
        adView?.listener = this
    }

    override fun onAdShow() {
        callback?.onAdShow()
    }

    override fun onAdClick() {
        callback?.onAdClick()
    }

    override fun onVideoComplete() {
        callback?.onVideoComplete()
    }

    override fun onReward() {
        callback?.onReward()
    }

    override fun onAdClose() {
        callback?.onAdClose()
    }

    override fun onNoAD() {
        callback?.onNoAD()
    }
}
