/*
 * Wraps a content timeline of exactly one window and one period and reports that period with an ad
 * playback state attached, so ad positions travel with the period that the player reads.
 */
package com.bravavik.android.ads;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ForwardingTimeline;

/** Timeline exposing one period, defined by an {@link AdPlaybackState}. */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public final class SinglePeriodAdTimeline extends ForwardingTimeline {

    private final AdPlaybackState adPlaybackState;

    public SinglePeriodAdTimeline(Timeline contentTimeline, AdPlaybackState adPlaybackState) {
        super(contentTimeline);
        // Both checks throw IllegalArgumentException when they fail, because one ad state can only
        // describe a single period.
        Assertions.checkArgument(contentTimeline.getWindowCount() == 1);
        Assertions.checkArgument(contentTimeline.getPeriodCount() == 1);
        this.adPlaybackState = adPlaybackState;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // An unknown duration falls back to the ad state's content duration: TIME_UNSET with
        // contentDurationUs 30,000,000 gives a 30 s period, while a known duration is kept as is.
        long durationUs = period.durationUs == C.TIME_UNSET
                ? adPlaybackState.contentDurationUs
                : period.durationUs;
        period.set(
                period.id,
                period.uid,
                period.windowIndex,
                durationUs,
                period.getPositionInWindowUs(),
                adPlaybackState,
                period.isPlaceholder);
        return period;
    }

}
