package com.bravavik.android.hotstart

import android.content.Intent

/**
 * 热启动处理回调
 */
interface HotStartCallback {

    /**
     * 处理热启动操作
     */
    fun performHotStart()

    /**
     * 消费热启动意图
     *
     * @return 热启动 Intent
     */
    fun consumeIntentTask(): Intent?

    /**
     * 是否处于热启动状态
     *
     * @return 是否处于热启动状态
     */
    fun inHotState(): Boolean

}
