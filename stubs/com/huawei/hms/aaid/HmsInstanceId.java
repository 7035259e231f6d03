// Stand-in for Huawei HMS's HmsInstanceId (com.huawei.hms, not served here). Without HMS Core there is no push token.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
