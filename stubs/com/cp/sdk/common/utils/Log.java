// Stand-in for the cp SDK's Log (com.cp.sdk.common, not served): a one-line debug log.
package com.cp.sdk.common.utils;

public class Log {
    public static void show(String msg) {
        android.util.Log.d("CpSdk", msg);
    }
}
