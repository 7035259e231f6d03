package com.bravavik.android.wiff8buWY

object ShareKeys {

    /**
     * Same string that sendShEvent passes as the event name.
     */
    internal const val codeSh = "sh"
}
