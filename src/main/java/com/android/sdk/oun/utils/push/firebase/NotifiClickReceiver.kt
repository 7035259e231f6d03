/*
 * Handles taps on notifications posted by FirebaseMsgService, which arrive as a broadcast carrying
 * their extras. Rebuilds a PushCallback.Message from those extras plus the saved Firebase token.
 * Hands the message to the registered PushCallback as a click event. Then reports a "c" stat
 * carrying whether the app is in the foreground.
 */
package com.android.sdk.oun.utils.push.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.android.sdk.oun.platform.keepalive.ls.ForegroundChecker
import com.android.sdk.oun.platform.others.PushSDK
import com.android.sdk.oun.utils.push.PushPlatform
import com.bravavik.android.callback.PushCallbackManager
import com.bravavik.android.log.Logger
import com.bravavik.android.push.PushCallback
import com.bravavik.android.stat.StatReporter

class NotifiClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the action set in FirebaseMsgService is handled; any other broadcast is ignored.
        if (intent.action != "FIREBASE_CLICK_NOTIFICATION") return
        Logger.logInfo("firebase ---> NotifiClickReceiver onReceive")
        val pushMessage = PushCallback.Message()
        pushMessage.messageId = intent.getStringExtra("message_id")
        pushMessage.title = intent.getStringExtra("title")
        pushMessage.content = intent.getStringExtra("content")
        pushMessage.clientId = PushSDK.getPreferences().getString("firebase_token", "")
        // The platform travels as the enum ordinal, so reordering PushPlatform changes the number
        // callers receive.
        pushMessage.platform = PushPlatform.FIREBASE.ordinal
        pushMessage.path = intent.getStringExtra("path")
        // If no callback is registered, the click is still reported below.
        PushCallbackManager.getCallback()?.onEvent(
            PushCallback.Message.EVENT_CLICKED,
            pushMessage
        )
        StatReporter.report(
            "psh",
            "c",
            pushMessage.clientId,
            PushPlatform.FIREBASE.toString(),
            pushMessage.title,
            pushMessage.content,
            "",
            pushMessage.messageId,
            if (ForegroundChecker.foregroundState() == true) "1" else "2"
        )
    }
}
