/*
 * Provides a static no-op body for every AnalyticsListener callback, each taking the listener
 * first and then that callback's own parameters. None of the methods reads its arguments, touches
 * state or returns a value, so they can be called in any order, any number of times, even with
 * null arguments. They share no fields, and a listener that routes a callback here simply ignores
 * that event.
 */
package com.bravavik.android.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

/**
 * Final with only static members, so there is no reason to subclass or create it; every member is
 * public and independent of the others.
 */
public final class AnalyticsListenerKt {
    /**
     * Empty body: audio attribute changes are dropped and the attributes object is never read.
     */
    public static void $default$onAudioAttributesChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    }

    public static void $default$onAudioSessionId(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    public static void $default$onAudioUnderrun(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int bufferSize, long bufferDurationMs, long elapsedMs) {
    }

    /**
     * Does nothing with the estimate; note that elapsedMs arrives here as an int while the other
     * timing parameters in this class are long.
     */
    public static void $default$onBandwidthEstimate(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int elapsedMs, long bytes, long bitrate) {
    }

    public static void $default$onDecoderDisabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void $default$onDecoderEnabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    /**
     * Ignores the decoder name and durationMs; as with the other decoder callbacks, trackType is
     * not inspected, so every track type is treated alike.
     */
    public static void $default$onDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long durationMs) {
    }

    public static void $default$onDecoderInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, Format format) {
    }

    public static void $default$onDownstreamFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /**
     * The DRM key and session callbacks from here through onDrmSessionReleased take only the event
     * time and ignore it.
     */
    public static void $default$onDrmKeysLoaded(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmKeysRemoved(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmKeysRestored(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDrmSessionAcquired(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * A DRM session manager error passed here is swallowed: the exception is neither logged nor
     * rethrown.
     */
    public static void $default$onDrmSessionManagerError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    public static void $default$onDrmSessionReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onDroppedVideoFrames(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
    }

    public static void $default$onLoadCanceled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void $default$onLoadCompleted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * Load errors are ignored whatever wasCanceled says, and the IOException is not rethrown, so a
     * caller relying on this body sees no sign of the failure.
     */
    public static void $default$onLoadError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    public static void $default$onLoadStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void $default$onLoadingChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    public static void $default$onMediaPeriodCreated(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onMediaPeriodReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onMetadata(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    public static void $default$onPlaybackParametersChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    /**
     * Player errors end here silently; nothing is logged or rethrown.
     */
    public static void $default$onPlayerError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
    }

    /**
     * Neither playWhenReady nor playbackState is read, so state transitions have no effect.
     */
    public static void $default$onPlayerStateChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    public static void $default$onPositionDiscontinuity(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    public static void $default$onReadingStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * The surface is not kept or compared, so no reference to it outlives the call.
     */
    public static void $default$onRenderedFirstFrame(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Surface surface) {
    }

    public static void $default$onRepeatModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int repeatMode) {
    }

    public static void $default$onSeekProcessed(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onSeekStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void $default$onShuffleModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    /**
     * Surface size updates are dropped, zero or negative sizes included, since width and height
     * are never read.
     */
    public static void $default$onSurfaceSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int width, int height) {
    }

    public static void $default$onTimelineChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    public static void $default$onTracksChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public static void $default$onUpstreamDiscarded(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /**
     * Video size, rotation and pixel ratio are all discarded; none of them is range-checked.
     */
    public static void $default$onVideoSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int width, int height, int rotationDegrees, float pixelRatio) {
    }

    /**
     * Volume changes are ignored; the float is neither clamped nor checked.
     */
    public static void $default$onVolumeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, float volume) {
    }
}
