/*
 * Groups the launcher's settings into one mutable data class whose fields default to empty
 * strings, false flags, an empty map or default nested configs.
 */
package com.bravavik.android.launcher

import com.bravavik.android.anchor.UrlConfig

/**
 * Each field is a var, so settings can be changed after construction; the generated equals and
 * copy cover every constructor field.
 */
data class LauncherConfig(
    var baseHost: String = "",
    var deviceReportUrl: String = "",
    var deviceName: String = "",
    var adKeyMaps: Map<String, String> = HashMap<String, String>(),
    var adMockData: String = "",

    var isCommonApi: Boolean = false,
    var secretKey: String = "",
    var isDync: Boolean = false,
    var urlConfig: UrlConfig = UrlConfig(),
    var userPolicyUrl: String = "",
    var privatePolicyUrl: String = "",
    var defQidPool: QidPool = QidPool()
)
