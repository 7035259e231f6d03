// Stand-in for the event-report SDK ("BaseReport", com.bravavik.android.tracking): its report server is not
// available, so it only keeps what it was set up with and the last blacklist; no event is sent.
package com.bravavik.android.tracking;

import android.content.Context;

import com.bravavik.android.wiffOyJ3u.InitConfig;

public class EventReporter {
    private static InitConfig config;
    private static EventCallback callback;
    private static ConfigParser blackList;

    public static void initialize(Context context, InitConfig initConfig, EventCallback eventCallback) {
        config = initConfig;
        callback = eventCallback;
    }

    public static void sendConfig(ConfigParser parser) {
        blackList = parser;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static EventCallback getCallback() {
        return callback;
    }

    public static ConfigParser getBlackList() {
        return blackList;
    }
}
