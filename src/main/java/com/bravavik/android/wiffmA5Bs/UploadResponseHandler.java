package com.bravavik.android.wiffmA5Bs;

import com.bravavik.android.log.Logger;
import com.bravavik.android.n0.wiff95JKDV;
import com.bravavik.android.n0.wiffbCk3B4;
import com.bravavik.android.wiffKoHl9.wiffcWbZOj;

import org.jetbrains.annotations.NotNull;

public class UploadResponseHandler extends wiffcWbZOj<String> {

  public final HttpTask task;

  public UploadResponseHandler(HttpTask task) {
    this.task = task;
  }

  @Override
  public void wiffioFQdt8(@NotNull wiffbCk3B4<String> call, @NotNull wiff95JKDV<String> response) {
    this.task.callback.onSuccess();
  }

  @Override
  public void wiffYLEbMmQ(@NotNull wiffbCk3B4<String> call, @NotNull Throwable t) {
    Logger.log(t);
    this.task.callback.onError(1);
  }
}
