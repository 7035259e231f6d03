// Stand-in for Tencent's QQ SDK (com.tencent.tauth, not served here): the error of a QQ share.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
