/*
 * Adapts a Retrofit callback to the HttpTask's UploadCallback: every response or transport failure
 * ends in exactly one onSuccess or onError call.
 */
package com.bravavik.android.upload;

import com.bravavik.android.log.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

public class UploadResponseHandler implements Callback<String> {

  public final HttpTask task;

  public UploadResponseHandler(HttpTask task) {
    this.task = task;
  }

  @Override
  public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
    // Only 2xx statuses count as success; any other status, like a network failure, is reported as
    // code 1 with the status dropped.
    if (response.isSuccessful()) {
      this.task.callback.onSuccess();
    } else {
      this.task.callback.onError(1);
    }
  }

  @Override
  public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
    // The throwable is logged here because onError receives no detail.
    Logger.log(t);
    this.task.callback.onError(1);
  }
}
