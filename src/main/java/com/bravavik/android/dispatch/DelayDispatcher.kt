package com.bravavik.android.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * 支持延时的协程调度器，延时相关方法使用 Delay 的默认实现
 */
@InternalCoroutinesApi
sealed class DelayDispatcher : CoroutineDispatcher(), Delay {

    /**
     * 获取对应的调度器实例，由子类实现
     */
    abstract fun dispatcher(): DelayDispatcher
}
