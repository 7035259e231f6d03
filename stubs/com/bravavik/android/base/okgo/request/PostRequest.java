// Stand-in for OkGo's PostRequest (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not
// served): a JSON POST sent through OkHttp, answered on OkHttp's thread.
package com.bravavik.android.base.okgo.request;

import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;
import com.bravavik.android.base.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private String json = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(final StringCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json))
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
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
}
