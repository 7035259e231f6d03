/*
 * Static helpers, one per ad-loader event, that take a listener and the event's data and return
 * without doing anything, so a call has no effect on the listener or its arguments.
 */
package com.bravavik.android.ads;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Default no-op implementations of the {@link AdsLoader.EventListener} callbacks.
 */
public final class AdsLoaderEvents {

    public static void onAdPlaybackState(AdsLoader.EventListener ads, AdPlaybackState adPlaybackState) {
    }

    /**
     * The load error is dropped here; nothing is logged or rethrown.
     */
    public static void onLoadError(AdsLoader.EventListener loader, AdsMediaSource.AdLoadException error,
                                   DataSpec dataSpec) {
    }

    public static void onStart(AdsLoader.EventListener adsLoader) {
    }

    public static void onStop(AdsLoader.EventListener adsLoader) {
    }
}
