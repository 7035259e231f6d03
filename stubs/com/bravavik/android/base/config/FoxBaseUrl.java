// Stand-in for the Tuia/Fox ad SDK's server addresses (com.bravavik.android.base.*): the SDK's
// crash-report server is not available, so the address is a placeholder host.
package com.bravavik.android.base.config;

public class FoxBaseUrl {
    public static final String BASE_SDK_REPORTCRASH = "https://api.example/sdk/reportCrash";

    /** The package-info lookup of the ad SDK; the package name is appended. */
    public static final String BASE_SDK_URL_GG_INFO = "https://api.example/sdk/packageInfo?packageName=";
}
