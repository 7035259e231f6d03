// Stand-in for OkGo's GetRequest (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not
// served): a GET sent through OkHttp, answered on OkHttp's thread.
package com.bravavik.android.base.okgo.request;

import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;
import com.bravavik.android.base.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }


    public void execute(final StringCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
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
