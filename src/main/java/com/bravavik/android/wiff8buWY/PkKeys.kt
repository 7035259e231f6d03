package com.bravavik.android.wiff8buWY

object PkKeys {

    /**
     * Same string as the event name hard-coded in sendPkEvent, so keep the two in step.
     */
    internal const val codePk = "pk"
}
