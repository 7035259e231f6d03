/*
 * Both Retrofit callbacks do nothing, so an enqueued call's reply and any failure, with its
 * exception, are dropped without a trace.
 */
package com.bravavik.android.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for requests whose reply nobody reads.
 */
public class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
