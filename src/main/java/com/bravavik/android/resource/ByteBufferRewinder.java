package com.bravavik.android.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Wraps a {@link ByteBuffer} and rewinds it to the start when rewind is called. */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

  /**
   * This buffer is shared with the caller; only its position is touched here, never its limit or
   * its contents.
   */
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @NonNull
  @Override
  public ByteBuffer rewindAndGet() {
    ((Buffer) buffer).position(0);
    // The same buffer is returned each time, so two readers rewinding it will move each other's
    // position.
    return buffer;
  }

  /**
   * Nothing to free because the buffer is not owned here.
   */
  @Override
  public void cleanup() {
    // Do nothing.
  }

  /** Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s. */
  public static class Factory implements DataRewinder.Factory<ByteBuffer> {
    @NonNull
    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      // A new rewinder per buffer; no state is shared between rewinders.
      return new ByteBufferRewinder(data);
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
