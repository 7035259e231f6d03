/*
 * Supplies Glide a disk cache factory whose directory is a named subfolder of the app's external
 * cache directory, with a configurable size limit.
 */
package com.bravavik.android.diskcache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

@Deprecated
public final class ImageDiskCache extends DiskLruCacheFactory {
    public ImageDiskCache(Context context) {
        // 262144000 bytes is 250 MiB, the default size limit.
        this(context, "image_manager_disk_cache", 262144000);
    }

    public ImageDiskCache(Context context, int diskCacheSize) {
        this(context, "image_manager_disk_cache", diskCacheSize);
    }

    public ImageDiskCache(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = context.getExternalCacheDir();
                // Returns null when there is no external cache directory; a null diskCacheName
                // uses that directory itself.
                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
