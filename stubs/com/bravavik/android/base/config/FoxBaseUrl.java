// Stand-in for the Tuia/Fox ad SDK's server addresses (com.bravavik.android.base.*): the SDK's
// crash-report server is not available, so the address is a placeholder host.
package com.bravavik.android.base.config;

public class FoxBaseUrl {
    public static final String BASE_SDK_REPORTCRASH = "https://api.example/sdk/reportCrash";
}
