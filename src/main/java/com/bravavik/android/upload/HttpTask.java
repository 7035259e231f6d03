/*
 * service is built once, when HttpTask is first loaded, from EventReporter.sdkConfig.baseUrl, so
 * that config must be ready by then and later changes to it don't reach service.
 */
package com.bravavik.android.upload;

import com.bravavik.android.report.EventReporter;

public class HttpTask extends ServiceBase {

  public final String url;
  public final UploadCallback callback;
  public static final UploadService service = ApiRetrofitClient.instance
      .createService(UploadService.class, EventReporter.sdkConfig.baseUrl);

  public HttpTask(String url, UploadCallback callback) {
    this.url = url;
    this.callback = callback;
  }

}
