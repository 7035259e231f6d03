// Stand-in for Tencent's QQ SDK (com.tencent.tauth, not served here): QQ sharing and sign-in are not rebuilt.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored and each call builds a new instance holding only appId, while the QQ
     * SDK keeps the context it is given.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ app is reachable here: the share ends in an error at once. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        UiError error = new UiError();
        error.errorCode = -1;
        error.errorMessage = "QQ is not available (app " + appId + ")";
        listener.onError(error);
    }
}
