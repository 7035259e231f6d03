// Stand-in for the cp SDK's JSON helper (com.cp.sdk.common.utils; not served here): a map as a JSON object's text, and JSON read through Gson.
package com.cp.sdk.common.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class SimpleJson {
    public String fromHashMap(HashMap<String, ?> map) {
        return new JSONObject(map).toString();
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> fromJson(String text) {
        return fromJson(text, HashMap.class);
    }

    public <T> T fromJson(String text, Class<T> type) {
        return new com.google.gson.Gson().fromJson(text, type);
    }
}
