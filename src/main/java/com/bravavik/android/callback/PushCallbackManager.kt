/*
 * Hands the push layer a single callback that, when a message is clicked, records the message's
 * path for the app's screens and brings up the main activity.
 */
package com.bravavik.android.callback

import android.content.Intent
import app.SysNotifyReceiver
import com.bravavik.android.push.PushCallback
import com.zm.common.BaseApplication

/**
 * The app's push callback: a clicked message opens the app (MainActivity) at the message's page, the way a clicked
 * system notification does (SysNotifyReceiver.routerPush, read by the splash and the main screen).
 */
object PushCallbackManager {

    private val callback: PushCallback = object : PushCallback {
        override fun onEvent(event: Int, message: PushCallback.Message) {
            if (event != PushCallback.Message.EVENT_CLICKED) return
            // A message without a path stores an empty route rather than leaving the previous one
            // in place.
            SysNotifyReceiver.routerPush = message.path ?: ""
            val context = BaseApplication.app
            val intent = Intent(context, Class.forName("com.ys.peaswalk.MainActivity"))
            // The activity is started from the application context, not from an activity, so the
            // new-task flag is required.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        override fun onTransmitMessage(message: String) {
        }
    }

    fun getCallback(): PushCallback? = callback
}
