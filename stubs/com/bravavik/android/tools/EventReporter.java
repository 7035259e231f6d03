// Stand-in for the Tuia/Fox ad SDK's event report (com.bravavik.android.tools): the SDK's report server
// is not available, so the collected event is not sent anywhere.
package com.bravavik.android.tools;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    private final int eventId;
    private final Map<String, String> params = new HashMap<>();

    private EventReporter(int eventId) {
        this.eventId = eventId;
    }

    public static EventReporter create(int eventId) {
        return new EventReporter(eventId);
    }

    public EventReporter put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
    }
}
