/*
 * OkHttp callback for one HttpTask. Each outcome ends in a single onResult call on the task's
 * SendCallback, made on OkHttp's callback thread.
 */
package com.bravavik.android.net;

import com.bravavik.android.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an upload's outcome to its task's SendCallback: 1 for a 2xx answer, 2 otherwise.
 */
public class HttpCallback implements Callback {

    private final HttpTask task;

    public HttpCallback(HttpTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.error(e);
        task.sendState.onResult(2);
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean ok = response.isSuccessful();
        // The response is closed before notifying, so its connection is released even if onResult
        // throws.
        response.close();
        task.sendState.onResult(ok ? 1 : 2);
    }
}
