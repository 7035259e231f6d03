// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer, not served): only the listener type that
// the AppsFlyer SDK implements. Its client is absent, so AppsFlyer finds no Xiaomi install referrer here.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
