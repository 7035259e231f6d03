/*
 * Holds a lazily created main-thread Handler and builds more handlers through
 * HandlerThread.newHandler, wiring in a handleMessage that returns false for every message.
 */
package com.android.sdk.oun.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cp.sdk.common.utils.HandlerThread

// 全局的Handler
object LauncherHandler {

    /**
     * Created on first access of uiHandler. Its callback returns false, so messages go on to the
     * Handler's own handleMessage.
     */
    private val uiHandlerLazy = lazy { Handler(Looper.getMainLooper(), Handler.Callback { false }) }

    val uiHandler: Handler by uiHandlerLazy

    fun createHandler(): Handler {
        // 返回 false 表示消息未被回调处理。
        return HandlerThread.newHandler(this::handleMessage)
    }

    @Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
    fun handleMessage(msg: Message?): Boolean {
        return false
    }
}
