/*
 * Reads the manifest meta-data Bundle of HLBaseApplication.application on each call, without
 * caching. Any value type comes back through toString, and a missing Bundle, a missing key or a
 * failed lookup all give "".
 */
package com.bravavik.android.utils

import android.content.pm.PackageManager
import com.android.sdk.oun.component.HLBaseApplication

/** Values of the app's <meta-data> in its manifest. */
object MetaDataUtils {

    /** The value under [key] as text; "" when it is absent. */
    fun getString(key: String): String {
        val context = HLBaseApplication.application
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
