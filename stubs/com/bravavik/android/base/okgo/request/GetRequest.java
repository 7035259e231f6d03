// Stand-in for OkGo's GetRequest (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not
// served): a GET sent through OkHttp, answered on OkHttp's thread.
package com.bravavik.android.base.okgo.request;

import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;


import okhttp3.Request;

/**
 * Unlike OkGo's GetRequest, no params, headers or cache mode can be set.
 */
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
        OkGo.getInstance().enqueue(request, callback);
    }
}
