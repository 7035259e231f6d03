/*
 * Push listener: onEvent receives a structured Message with EVENT_ARRIVED or EVENT_CLICKED, and
 * onTransmitMessage receives pass-through data as a raw string.
 */
package com.bravavik.android.push

/** Told of the push messages of every channel (GeTui, Firebase): notifications that arrive or are clicked, and pass-through data. */
interface PushCallback {

    fun onEvent(event: Int, message: Message)

    fun onTransmitMessage(message: String)

    class Message {
        var messageId: String? = null
        var taskId: String? = null
        var title: String? = null
        var content: String? = null
        var clientId: String? = null
        /** The channel, as PushPlatform's ordinal. */
        var platform: Int = -1
        /** The page the message opens. */
        var path: String? = null

        // Every field is included, with null ones printed as "null", so a whole message can be
        // logged.
        override fun toString(): String =
            "Message{messageId=$messageId, taskId=$taskId, title=$title, content=$content, clientId=$clientId, platform=$platform, path=$path}"

        companion object {
            const val EVENT_ARRIVED = 1
            const val EVENT_CLICKED = 2
        }
    }
}
