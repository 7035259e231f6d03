/*
 * Runs actions on one background handler thread created when the class loads, so every posted
 * action executes serially on that thread in order of its due time.
 */
package com.bravavik.android.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import com.bravavik.android.devicestore.Invokable;

public class DeviceThread {
    private static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("device_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Each call adds a post without touching earlier ones, so repeated calls accumulate.
     */
    public static void postDelayed(final Invokable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            public final void run() {
                runnable.invoke();
            }
        }, delayMillis);
    }

    // Non-positive delays run immediately on the caller's thread.
    public static void postAll(final Invokable action, long... delays) {
        // Every delay is measured from this call, not from the previous run; for delays 0, 1000,
        // 1000 the action runs once now and twice about one second later.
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
