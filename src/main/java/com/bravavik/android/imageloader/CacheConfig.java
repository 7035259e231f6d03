/*
 * Holds the memory cache budget in bytes, 1 MB by default.
 */
package com.bravavik.android.imageloader;

public class CacheConfig {

    /**
     * 内存缓存
     * 默认1M
     */
    public static int maxSize = 1024 * 1024 * 1;
}
