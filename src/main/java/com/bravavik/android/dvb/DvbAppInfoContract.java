package com.bravavik.android.dvb;

import com.google.android.exoplayer2.util.NonNullApi;

/**
 * Empty type that only carries the {@link NonNullApi} annotation.
 */
@NonNullApi
public interface DvbAppInfoContract {
}
