// Stand-in for OkGo (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not served): one
// shared OkHttpClient and POST requests.
package com.bravavik.android.base.okgo;

import android.app.Application;

import com.bravavik.android.base.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application application) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> com.bravavik.android.base.okgo.request.GetRequest<T> get(String url) {
        return new com.bravavik.android.base.okgo.request.GetRequest<>(url);
    }
}
