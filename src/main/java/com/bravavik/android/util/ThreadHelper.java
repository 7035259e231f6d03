/*
 * synchronized ensures one HandlerThread is started even when first calls race; each call returns
 * a new Handler on its looper, and nothing here quits the thread.
 */
package com.bravavik.android.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handlers of the report SDK: all run on one background thread, so their messages are handled in order.
 */
public class ThreadHelper {

    private static HandlerThread thread;

    public static synchronized Handler createHandler(Handler.Callback callback) {
        if (thread == null) {
            thread = new HandlerThread("report-sdk");
            thread.start();
        }
        return new Handler(thread.getLooper(), callback);
    }
}
