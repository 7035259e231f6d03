/*
 * Callback receiving an upload's outcome as a single int code.
 */
package com.bravavik.android.net;

/**
 * Outcome of one encrypted upload: 1 delivered, 0 nothing sent (the payload could not be encrypted),
 * 2 failed (no answer or an error status).
 */
public interface SendCallback {
    void onResult(int result);
}
