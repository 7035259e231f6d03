/*
 * Stores an ad-source status string and a map of ad parameters in one CacheHelper table. getStatus
 * falls back to "Organic" both when no value is stored and when the helper returns null. getData
 * hands back whatever saveData last put under its key, cast to a string map.
 */
package com.android.sdk.oun.platform.abroad.af

import com.android.sdk.oun.component.HLBaseApplication
import com.cp.sdk.common.utils.CacheHelper

object AppsFlyerSp {
    private const val DATA_KEY = "AF_DATA"
    private const val STATUS_KEY = "AF_STATUS"
    private const val TABLE_NAME = "TABLE_NAME_AF"
    /**
     * Built on first access, so the table is opened once, at the first get or save call.
     */
    val cacheHelper by lazy {
        CacheHelper(HLBaseApplication.application).apply {
            open(TABLE_NAME, 1)
        }
    }

    /**
     * 获取广告来源状态，默认为自然量 Organic
     */
    fun getStatus() = cacheHelper.getString(STATUS_KEY, "Organic") ?: "Organic"

    /**
     * 保存广告来源状态
     */
    fun saveStatus(status: String) {
        cacheHelper.putString(STATUS_KEY, status)
    }

    /**
     * 获取广告参数
     */
    fun getData(): HashMap<String, String>? =
        cacheHelper.get(DATA_KEY) as HashMap<String, String>?

    /**
     * 保存广告参数
     */
    fun saveData(data: HashMap<String, String>?) {
        cacheHelper.put(DATA_KEY, data)
    }
}
