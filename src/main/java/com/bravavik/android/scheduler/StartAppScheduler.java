/*
 * Runs a task once right away on the caller's thread and, if it reports failure, queues up to
 * twenty retries on a background handler thread, cancelling all that remain as soon as one retry
 * returns true. Each message carries the task in its obj field, which the handler callback casts
 * back and executes.
 */
package com.bravavik.android.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

public class StartAppScheduler {
    private static long intervalSeconds = 2;
    private static int extraRetries = 10;
    private static long slowIntervalSeconds = 10;
    private static int fastRetries = 10;
    private static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("start_app_thread");
        handlerThread.start();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                try {
                    if (((Task) message.obj).execute()) {
                        // A success cancels every remaining retry; a thrown error is only printed,
                        // leaving later retries queued.
                        StartAppScheduler.getHandler().removeCallbacksAndMessages((Object) null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        handler = new Handler(handlerThread.getLooper(), callback);
    }

    public static Handler getHandler() {
        return handler;
    }

    // Retries at the fast interval first, then continues at the slow interval.
    public static void schedule(Task task) {
        handler.removeCallbacksAndMessages((Object) null);
        if (!task.execute()) {
            Message message = new Message();
            message.obj = task;
            // With the defaults, retries 1 to 10 fire at 2, 4, … 20 seconds and retries 11 to 20
            // at 20 s plus 10, 20, … 100 s, so the last one lands 120 s after the call.
            for (int i = 1; i <= fastRetries + extraRetries; i++) {
                if (i <= fastRetries) {
                    handler.sendMessageDelayed(Message.obtain(message), ((long) i) * intervalSeconds * 1000);
                } else {
                    Handler retryHandler = handler;
                    Message retryMessage = Message.obtain(message);
                    retryHandler.sendMessageDelayed(retryMessage, (((long) fastRetries) * intervalSeconds * 1000) + (((long) (i - fastRetries)) * slowIntervalSeconds * 1000));
                }
            }
        }
    }

    public interface Task {
        boolean execute();
    }
}
