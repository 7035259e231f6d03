// Stand-in for the cp SDK's HandlerThread helper (com.cp.sdk.common, not served): a Handler on a background thread.
package com.cp.sdk.common.utils;

import android.os.Handler;

public class HandlerThread {

    public static Handler newHandler(Handler.Callback callback) {
        android.os.HandlerThread thread = new android.os.HandlerThread("cp-sdk");
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
