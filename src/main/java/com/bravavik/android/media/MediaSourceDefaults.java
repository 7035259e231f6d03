package com.bravavik.android.media;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

/** Default tag of a {@link MediaSource}: none. */
public final class MediaSourceDefaults {

  /**
   * Always returns null for any source, including a null one.
   */
  @Nullable
  public static Object $default$getTag(MediaSource source) {
    return null;
  }

}
