package com.bravavik.android.cachekeys;

/**
 * Key of a resolver cache entry.
 */
public final class CacheKey {
}
