// Stand-in for Huawei AppGallery Connect's AGConnectServicesConfig (com.huawei.agconnect, not served here). The real
// one reads the app's agconnect-services.json; this app ships none, so every value is absent.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
