/*
 * One static single-thread executor serves the whole process: tasks run in submission order, a
 * slow one delays all later ones, and nothing here shuts it down.
 */
package com.bravavik.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread, one task after another.
 */
public final class AsyncRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AsyncRunner() {
    }

    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
