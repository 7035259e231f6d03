// Stand-in for the event-report SDK's blacklist parser ("BaseReport", com.bravavik.android.tracking): keeps the
// blacklist text it was given; the SDK's own format is not rebuilt.
package com.bravavik.android.tracking;

public class ConfigParser {
    private String config = "";

    public void parseConfig(String config) {
        this.config = config == null ? "" : config;
    }

    public String getConfig() {
        return config;
    }
}
