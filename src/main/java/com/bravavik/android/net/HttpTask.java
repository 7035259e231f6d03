/*
 * Describes one upload: a POST of the given text to sdkConfig.host. It is sent through one shared
 * OkHttp client whose three timeouts, in seconds, come from sdkConfig and whose requests pass
 * through HostInterceptor.
 */
package com.bravavik.android.net;

import com.bravavik.android.core.EventReporter;
import com.zm.common.repository.http.HostInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One upload of the report SDK: the encrypted text POSTed to the report host given at init (a backend host, sent
 * where the app's host list says).
 */
public class HttpTask {

    /**
     * Built once, when the class is first loaded, so sdkConfig must already hold its timeout by
     * then; later changes never reach the client.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(EventReporter.sdkConfig.timeout, TimeUnit.SECONDS)
            .readTimeout(EventReporter.sdkConfig.timeout, TimeUnit.SECONDS)
            .writeTimeout(EventReporter.sdkConfig.timeout, TimeUnit.SECONDS)
            .addInterceptor(new HostInterceptor(false))
            .build();

    public final Request request;
    public final SendCallback sendState;

    /**
     * The URL is read at construction, so a task keeps the host that was set when it was made.
     */
    public HttpTask(String body, SendCallback sendState) {
        this.sendState = sendState;
        this.request = new Request.Builder()
                .url(EventReporter.sdkConfig.host)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body))
                .build();
    }
}
