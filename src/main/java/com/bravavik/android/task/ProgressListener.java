/*
 * Contract only; this interface fixes no thread or call order.
 */
package com.bravavik.android.task;

/**
 * Progress of one download (0 - 100), and whether its owner has cancelled it.
 */
public interface ProgressListener {

    boolean isCancelled();

    void onStart();

    void onProgress(float progress);

    void onComplete();
}
