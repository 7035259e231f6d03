// Stand-in for OkGo's StringCallback (com.lzy.okgo, renamed under com.bravavik.android.base.okgo; not served).
package com.bravavik.android.base.okgo.callback;

import com.bravavik.android.base.okgo.model.Response;

/**
 * OkGo's StringCallback also has onStart, onFinish and progress callbacks; only onSuccess and
 * onError exist here.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
