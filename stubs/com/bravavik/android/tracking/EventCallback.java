// Stand-in for the event-report SDK's callback ("BaseReport", com.bravavik.android.tracking): what the app hands the
// SDK for each event (user id, allowance flag, extra fields).
package com.bravavik.android.tracking;

import java.util.HashMap;

public interface EventCallback {
    String getUid();

    String getAllowFlag();

    HashMap<String, String> getExtraParams();
}
