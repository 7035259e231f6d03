package com.bravavik.android.cachevalues;

/**
 * Value of a resolver cache entry.
 */
public final class CacheValue {
}
