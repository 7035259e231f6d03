package com.bravavik.android.wiffmA5Bs;

public interface UploadCallback {

  void onError(int code);

  void onSuccess();
}
