/*
 * Receives Getui SDK callbacks for pass-through payloads, the client id, and notification arrival
 * and clicks. The clientId field is set from onReceiveClientId and stamped onto every converted
 * message and stat report; until then it is "". Arrivals and clicks go through toPushMessage, are
 * reported to StatReporter as "s" or "c", and are forwarded to the PushCallbackManager callback as
 * EVENT_ARRIVED or EVENT_CLICKED. Pass-through payloads are decoded to text and handed to the
 * callback's onTransmitMessage.
 */
package com.android.sdk.oun.utils.push.getui

import android.content.Context

import com.android.sdk.oun.platform.others.PushSDK
import com.android.sdk.oun.utils.push.PushPlatform
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.bravavik.android.callback.PushCallbackManager
import com.bravavik.android.log.Logger
import com.bravavik.android.push.PushCallback
import com.bravavik.android.stat.StatReporter
import com.bravavik.android.charset.CharsetConstants

class GeTuiIntentService  : GTIntentService() {
    /**
     * Kept per instance and written only by onReceiveClientId.
     */
    @JvmField
    var clientId: String = ""
    /**
     * 接收透传消息
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        val payload = msg?.payload
        if (payload != null) {
            // Bytes are decoded with CharsetConstants.DEFAULT_CHARSET; a null message or payload
            // does nothing.
            val transmitMsg = String(payload, CharsetConstants.DEFAULT_CHARSET)
            Logger.logInfo("GET_MSG_DATA:$transmitMsg")
            handleTransmitMessage(transmitMsg)
            val callback = PushCallbackManager.getCallback()
            callback?.onTransmitMessage(transmitMsg)
        }
    }

    /**
     * 处理透传消息
     */
    fun handleTransmitMessage(transmitMsg: String) {}

    override fun onReceiveServicePid(context: Context?, pid: Int) {}

    /**
     * 接收cid
     */
    override fun onReceiveClientId(context: Context?, cid: String?) {
        // A null or empty cid is only logged; clientId keeps whatever it held before and nothing
        // is uploaded.
        if (cid == null || cid.length <= 0) {
            Logger.logInfo("onReceiveClientId -> clientid = 为空")
        } else {
            Logger.logInfo("GET_CLIENTID:$cid")
            PushSDK.uploadCid(cid, PushPlatform.GT)
            clientId = cid
        }
    }

    /**
     * 接收SDK状态
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        val platform = PushPlatform.GT
        Logger.logInfo(platform.toString())
        // With a null message the report carries only the client id and platform. The callback
        // still gets a message whose text fields are null.
        if (null != msg) {
            StatReporter.report("psh", "s", clientId,
                    platform.toString(), msg.title, msg.content, msg.taskId, msg.messageId)
        } else {
            StatReporter.report("psh", "s", clientId, platform.toString())
        }
        val message = toPushMessage(msg)
        Logger.logInfo("通知到达" + message)
        PushCallbackManager.getCallback()?.onEvent(PushCallback.Message.EVENT_ARRIVED, message)
    }

    /**
     * Null-safe: a null msg gives a message with only clientId and the GT ordinal set, and every
     * other field left null.
     */
    fun toPushMessage(msg: GTNotificationMessage?): PushCallback.Message {
        val message = PushCallback.Message()
        message.taskId = msg?.taskId
        message.messageId = msg?.messageId
        message.title = msg?.title
        message.content = msg?.content
        message.clientId = clientId
        message.platform = PushPlatform.GT.ordinal
        return message
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        val message = toPushMessage(msg)
        Logger.logInfo("点击通知" + message)
        // Mirrors the arrival path but reports "c", so arrivals and clicks can be told apart in
        // the stats.
        if (null != msg) {
            StatReporter.report("psh", "c", clientId, PushPlatform.GT.toString(),
                    msg.title, msg.content, msg.taskId, msg.messageId)
        } else {
            StatReporter.report("psh", "c", clientId, PushPlatform.GT.toString())
        }
        PushCallbackManager.getCallback()?.onEvent(PushCallback.Message.EVENT_CLICKED, message)
    }
}
