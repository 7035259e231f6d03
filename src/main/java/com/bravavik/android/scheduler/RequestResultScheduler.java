/*
 * Runs an action at one or more delays on a dedicated background thread, keeping only the delays
 * from the latest schedule call.
 */
package com.bravavik.android.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import com.bravavik.android.devicestore.Invokable;

public class RequestResultScheduler {
    private static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("req_result_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // Cancels pending runs; non-positive delays run immediately on the caller's thread.
    public static void schedule(final Invokable action, long... delays) {
        // Clears everything queued on this handler, so schedule(a, 0, 5000) followed by
        // schedule(b, 1000) runs a once at once, drops its 5000 ms run, and runs b after 1000 ms.
        handler.removeCallbacksAndMessages((Object) null);
        for (long delay : delays) {
            if (delay <= 0) {
                action.invoke();
            } else {
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        action.invoke();
                    }
                }, delay);
            }
        }
    }
}
