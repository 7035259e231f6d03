package com.zm.common.repository.http.okhttp;

import okhttp3.Response;

/** A finished request: the body text, the HTTP code, and the request and raw response it came from. */
public class HttpResponse {
    private final KueOkHttp kue;
    private final String data;
    private final int code;
    private final String message;
    private final Throwable error;
    private final KueOkHttp.RequestWrapper request;
    private final Response raw;

    public HttpResponse(KueOkHttp kue, String data, int code, String message, Throwable error,
                        KueOkHttp.RequestWrapper request, Response raw) {
        this.kue = kue;
        this.data = data;
        this.code = code;
        this.message = message;
        this.error = error;
        this.request = request;
        this.raw = raw;
    }

    public KueOkHttp getKue() {
        return kue;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getError() {
        return error;
    }

    public KueOkHttp.RequestWrapper getRequest() {
        return request;
    }

    public Response getRaw() {
        return raw;
    }
}
