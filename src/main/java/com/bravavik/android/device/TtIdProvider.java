/*
 * A single-method supplier; the implementation decides where the id comes from.
 */
package com.bravavik.android.device;

/**
 * Supplies the "tt_id1" value sent with device reports.
 */
public interface TtIdProvider {
    String getTtId();
}
