package com.bravavik.android.wiffm5rEo;

import com.google.android.exoplayer2.util.NonNullApi;

/**
 * Empty type that only carries the {@link NonNullApi} annotation.
 */
@NonNullApi
public interface DvbAppInfoContract {
}
