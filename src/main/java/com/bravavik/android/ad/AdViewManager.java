/*
 * A plain holder: both fields start null and change only through their setters, and neither setter
 * checks its argument.
 */
package com.bravavik.android.ad;

import ad.AdView;
import base.repository.AdInfo;

/**
 * Holds one requested ad: the SDK's result and, once loaded into a container, its view
 * (which the screen pauses, resumes and destroys with its own lifecycle).
 */
public class AdViewManager {

    private AdView adView;
    private AdInfo adInfo;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
