// Stand-in for Firebase Messaging's RemoteMessage (not served here): a message read from the extras the
// FirebaseMessagingService stand-in was started with.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getMessageId() {
        // Reads only "google.message_id", while Firebase falls back to "message_id".
        return extras.getString("google.message_id");
    }

    public String getFrom() {
        return extras.getString("from");
    }

    /** The key-value data of the message (every extra that is not Firebase's own). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Keeps "message_type" and "collapse_key" in the data, which Firebase leaves out.
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
                Object value = extras.get(key);
                data.put(key, value == null ? null : value.toString());
            }
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        if (!extras.containsKey("gcm.notification.title") && !extras.containsKey("gcm.notification.body")) return null;
        return new Notification(extras);
    }

    public static class Notification {
        private final Bundle extras;

        Notification(Bundle extras) {
            this.extras = extras;
        }

        public String getTitle() {
            return extras.getString("gcm.notification.title");
        }

        public String getBody() {
            return extras.getString("gcm.notification.body");
        }

        public String getIcon() {
            return extras.getString("gcm.notification.icon");
        }

        public Uri getImageUrl() {
            String image = extras.getString("gcm.notification.image");
            return image == null ? null : Uri.parse(image);
        }
    }
}
