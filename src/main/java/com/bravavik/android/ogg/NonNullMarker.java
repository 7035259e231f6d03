/*
 * An empty interface whose only content is the NonNullApi annotation.
 */
package com.bravavik.android.ogg;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface NonNullMarker {}
