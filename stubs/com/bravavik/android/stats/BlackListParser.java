// Stand-in for the event-report SDK's answer parser ("BaseReport", com.bravavik.android.stats): takes the blacklist
// from the backend's envelope {"code": 0, "data": ...}; null when the answer is no success.
package com.bravavik.android.stats;

import org.json.JSONObject;

public class BlackListParser {
    private final String json;

    public BlackListParser(String json) {
        this.json = json;
    }

    public String parse() {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("code", -1) != 0) return null;
            Object data = answer.opt("data");
            return data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
