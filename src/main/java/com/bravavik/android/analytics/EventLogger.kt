package com.bravavik.android.analytics

/**
 * 事件分析类，用于事件分析上报
 */
object EventLogger {

    /**
     * 记录事件
     */
    fun logAction(action: String, params: List<String>) {}

    /**
     * 记录事件
     */
    fun logCategory(category: String, params: List<String>, tag: String = "") {}
}
