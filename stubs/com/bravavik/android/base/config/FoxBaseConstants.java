// Stand-in for the Tuia/Fox ad SDK's constants (com.bravavik.android.base.*), which are not available:
// the SDK's signing secret is not known here.
package com.bravavik.android.base.config;

public class FoxBaseConstants {
    public static final String KEY_SECRET = "";
}
