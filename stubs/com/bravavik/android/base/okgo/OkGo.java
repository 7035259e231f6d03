// Stand-in for OkGo (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not served): one
// shared OkHttpClient and POST requests.
package com.bravavik.android.base.okgo;

import android.app.Application;

import com.bravavik.android.base.okgo.callback.StringCallback;
import com.bravavik.android.base.okgo.model.Response;
import com.bravavik.android.base.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * The application is ignored, whereas OkGo requires init to store it before any request.
     */
    public OkGo init(Application application) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Sends the request on the shared client; the body comes back to onSuccess, or the failure to onError. */
    public void enqueue(Request request, final StringCallback callback) {
        // Callbacks run on OkHttp's dispatcher thread, whereas OkGo delivers onSuccess and onError
        // on the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Response<String> response = new Response<>();
                response.setException(e);
                callback.onError(response);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response r) throws IOException {
                Response<String> response = new Response<>();
                response.setBody(r.body() == null ? null : r.body().string());
                if (r.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> com.bravavik.android.base.okgo.request.GetRequest<T> get(String url) {
        return new com.bravavik.android.base.okgo.request.GetRequest<>(url);
    }
}
