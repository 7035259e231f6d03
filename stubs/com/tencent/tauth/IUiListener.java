// Stand-in for Tencent's QQ SDK (com.tencent.tauth, not served here): the result callback of a QQ share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object value);

    void onError(UiError error);

    void onCancel();
}
