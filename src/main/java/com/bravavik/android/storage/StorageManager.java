/*
 * Keeps no state; returned caches aren't shared or tracked afterwards.
 */
package com.bravavik.android.storage;

/**
 * Hands out caches; each call returns a new, empty one.
 */
public class StorageManager {
    public <K, V> Cache<K, V> createCache() {
        return new Cache<K, V>();
    }
}
