// Stand-in for GeTui's GTIntentService (com.igexin.sdk, not served here). The real SDK hands its events to the
// app's subclass; this one takes them from the intent it is started with: extra "event" = "cid" (with "cid"),
// "transmit" (with "payload", a byte array), "arrived" or "clicked" (with "title", "content", "taskId",
// "messageId"), and calls the matching method off the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /**
     * No event here calls onReceiveServicePid, onReceiveOnlineState or onReceiveCommandResult,
     * while the GeTui SDK does call them.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            if (intent != null) dispatch(intent);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String event = intent.getStringExtra("event");
        if ("cid".equals(event)) {
            onReceiveClientId(this, intent.getStringExtra("cid"));
        } else if ("transmit".equals(event)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
        } else if ("arrived".equals(event) || "clicked".equals(event)) {
            GTNotificationMessage msg = new GTNotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("taskId"), intent.getStringExtra("messageId"));
            if ("arrived".equals(event)) onNotificationMessageArrived(this, msg);
            else onNotificationMessageClicked(this, msg);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
