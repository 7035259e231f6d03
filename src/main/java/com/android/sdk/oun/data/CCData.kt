/*
 * One lazily made instance; getFirstTime reads LauncherSP on each call, so no value is kept here.
 */
package com.android.sdk.oun.data

import com.android.sdk.oun.utils.LauncherSP

/** The launcher SDK's install data, shared by its requests. */
class CCData private constructor() {

    /** When the app first ran after install (ms), 0 before the first run was recorded. */
    fun getFirstTime(): Long = LauncherSP.firstRunTimeLong

    companion object {
        private val instance by lazy { CCData() }

        @JvmStatic
        fun shared(): CCData = instance
    }
}
