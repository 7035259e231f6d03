package com.bravavik.android.common

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/**
 * Keys configured for the app in its manifest (<meta-data> of the application), e.g. "AF_DEV_KEY".
 */
object AppConfig {
    /**
     * The value under key, or "" when the manifest has none.
     */
    fun getValue(key: String): String {
        return try {
            val app = Utils.getApp()
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
