package com.bravavik.android.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe in-memory cache made by {@link StorageManager#createCache()}.
 */
public class Cache<K, V> extends ConcurrentHashMap<K, V> {
}
