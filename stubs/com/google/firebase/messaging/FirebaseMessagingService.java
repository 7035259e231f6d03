// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging, not served here).
// The real service gets the messages of Firebase's servers as intents; this one takes the same intent extras
// ("google.message_id", "from", "gcm.notification.title/body/icon/image", the rest as data, or "token" for a new
// token) from startService and hands them on, off the main thread, as the real one does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            if (intent != null && intent.hasExtra("token")) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent != null && intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
