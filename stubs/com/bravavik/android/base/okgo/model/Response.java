// Stand-in for OkGo's Response (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not served).
package com.bravavik.android.base.okgo.model;

/**
 * Only the body and the exception are kept; OkGo's Response also carries the raw OkHttp call and
 * response.
 */
public class Response<T> {

    private T body;
    private Throwable exception;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
