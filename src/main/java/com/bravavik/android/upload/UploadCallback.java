/*
 * Receives an upload's outcome: an error code, or plain success.
 */
package com.bravavik.android.upload;

public interface UploadCallback {

  void onError(int code);

  void onSuccess();
}
