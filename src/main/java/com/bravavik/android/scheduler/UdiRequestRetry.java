/*
 * Schedules an action on a background thread after a growing delay taken from a shared list, one
 * delay per retry call, and shuts down once the cached result reports success or all nine delays
 * are used up.
 */
package com.bravavik.android.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import com.bravavik.android.devicestore.DeviceStore;
import com.bravavik.android.devicestore.Invokable;
import com.bravavik.android.devicecache.UdiCache;

import java.util.ArrayList;
import java.util.Arrays;

public class UdiRequestRetry {
    private static ArrayList<Long> retryDelays = new ArrayList<>(Arrays.asList(new Long[]{1000L, 2000L, 3000L, 10000L, 30000L, 60000L, 120000L, 180000L, 300000L}));
    private static Handler handler = null;

    static {
        HandlerThread handlerThread = new HandlerThread("udi_req_result_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // Each call consumes the next delay; once the result is cached or delays run out, retrying stops for good.
    public static void retry(final Invokable action) {
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
            // Setting handler to null disables every later call through the null check above.
            if (UdiCache.isUdiSuccess(DeviceStore.appContext) || retryDelays == null || retryDelays.size() <= 0) {
                handler.removeCallbacksAndMessages((Object) null);
                handler = null;
                return;
            }
            // Removing the head of the list gives delays of 1 s, 2 s, 3 s, 10 s, … 300 s across
            // successive calls; the tenth call finds the list empty and stops.
            Handler retryHandler = handler;
            retryHandler.postDelayed(new Runnable() {
                public final void run() {
                    action.invoke();
                }
            }, retryDelays.remove(0).longValue());
        }
    }

    public interface Action {
        void execute();
    }
}
