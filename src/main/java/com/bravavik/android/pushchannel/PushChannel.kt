/*
 * Describes one push channel: its name, token, connection state and priority, plus the init and
 * intent handling that subclasses supply. Priority defaults to
 * InformationCenter.defaultChannelPriority(). Defaults also keep the channel enabled, allow
 * retries and auto-start it after init. Excluded packages and onReport are optional hooks that do
 * nothing unless overridden.
 */
package com.bravavik.android.pushchannel

import android.content.Context
import android.content.Intent
import com.android.sdk.oun.infomation.InformationCenter

abstract class PushChannel {

    abstract val channelName: String
    /**
     * The token is nullable, so callers must handle a channel that has none yet.
     */
    abstract val token: String?

    open val channelPriority: Int
        get() = InformationCenter.defaultChannelPriority()

    //通道是否已连接
    abstract val isConnected: Boolean

    /**
     * 默认为false，通道默认初始化并执行。
     */
    open val isDisabledByDefault: Boolean
        get() = false

    //初始化通道
    abstract fun init()

    //处理Intent信息，处理返回的数据
    abstract fun onReceive(context: Context, intent: Intent)

    //默认为true
    open val canRetry: Boolean
        get() = true

    /**
     * 标记通道执行队列是否在初始化后执行，默认为true
     */
    open val shouldAutoStart: Boolean
        get() = true

    //添加到排除列表的软件包名称的所有推送渠道
    open fun setExcludedPackages(amorAppPkgs: List<String>) {}

    /**
     * 事件结果回调，默认不处理
     */
    open fun onReport(
        event: String,
        errorCode: Int,
        timeTaken: Long,
        isRequested: Boolean,
        retryCount: Long,
        isSuccessful: Boolean,
        errorMessage: String
    ) {}
}
