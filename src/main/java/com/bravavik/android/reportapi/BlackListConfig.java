/*
 * Turns a JSON config string into two filters: a map from each key under "en_list" to its list,
 * and the list under "act_list". parseConfig parses the top-level object and hands each section to
 * its own private parser. Each parser builds a fresh collection and assigns its field only after
 * parsing, so a section replaces the earlier value rather than merging into it. Both parsers
 * convert JSON arrays through the shared SimpleJson instance.
 */
package com.bravavik.android.reportapi;

import android.text.TextUtils;

import com.cp.sdk.common.utils.SimpleJson;
import com.bravavik.android.log.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListConfig {

    public static final String EN_LIST_KEY = "en_list";
    public static final String ACT_LIST_KEY = "act_list";
    /**
     * Starts empty rather than null, so the getters return a usable collection before any parse.
     * The setters and getters pass the same reference around, so changes made through a getter's
     * result change this config.
     */
    public HashMap<String, ArrayList<String>> enList = new HashMap<String, ArrayList<String>>();
    public ArrayList<String> actList = new ArrayList<String>();

    public SimpleJson json = new SimpleJson();

    public void setEnList(HashMap<String, ArrayList<String>> enList) {
        this.enList = enList;
    }

    public void setActList(ArrayList<String> actList) {
        this.actList = actList;
    }

    public ArrayList<String> getActList() {
        return actList;
    }

    public HashMap<String, ArrayList<String>> getEnList() {
        return enList;
    }

    /**
     * Null or empty text does nothing. Text that is not a JSON object is logged and leaves both
     * fields unchanged.
     */
    public void parseConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);

                // Each section has its own silent catch, so a bad section does not stop the other.
                // For example, with {"en_list":5,"act_list":["x"]}, getJSONObject throws, enList
                // stays as it was, and actList still becomes ["x"].
                try {
                    if (jsonObject.has(EN_LIST_KEY)) {
                        JSONObject jsonEnList = jsonObject.getJSONObject(EN_LIST_KEY);
                        parseEnList(jsonEnList);
                    }
                } catch (Exception e) {
                }

                try {
                    if (jsonObject.has(ACT_LIST_KEY)) {
                        JSONArray jsonActList = jsonObject.getJSONArray(ACT_LIST_KEY);
                        parseActList(jsonActList);
                    }
                } catch (Exception e) {
                }

            } catch (Throwable t) {
                t.printStackTrace();
                SdkLogger.logMessage("BlackList is not a json, please check again !!!");
            }
        }
    }

    private void parseEnList(JSONObject jsonObject) {
        try {
            // An empty object such as "en_list":{} skips the assignment below, so it keeps the old
            // map instead of clearing it.
            if (jsonObject != null && jsonObject.length() > 0) {
                Iterator<String> iter = jsonObject.keys();
                HashMap<String, ArrayList<String>> enList = new HashMap<String, ArrayList<String>>();
                while (iter.hasNext()) {
                    // A key whose value is not an array is logged and skipped, and the remaining
                    // keys are still read.
                    try {
                        String key = iter.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        // Keys with an empty array are left out of the new map.
                        if (jsonArray != null && jsonArray.length() > 0) {

                            enList.put(key, json.fromJson(jsonArray.toString(), ArrayList.class));
                        }

                    } catch (Throwable t) {
                        SdkLogger.logException(t);
                    }
                }

                this.enList = enList;
            }
        } catch (Throwable t) {
            SdkLogger.logException(t);
        }
    }

    private void parseActList(JSONArray jsonArray) {
        try {
            // An empty array keeps the previous actList, just as an empty en_list object keeps the
            // previous map.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<String> actList = new ArrayList<String>();

                actList = json.fromJson(jsonArray.toString(), ArrayList.class);

                this.actList = actList;
            }
        } catch (Throwable t) {
            SdkLogger.logException(t);
        }
    }

}
