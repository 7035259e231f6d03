// Stand-in for OkGo's PostRequest (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not
// served): a JSON POST sent through OkHttp, answered on OkHttp's thread.
package com.bravavik.android.base.okgo.request;

import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;


import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Only upJson sets a body; OkGo's PostRequest also takes params, headers and files.
 */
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
        OkGo.getInstance().enqueue(request, callback);
    }
}
