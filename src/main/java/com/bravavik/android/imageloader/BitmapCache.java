/*
 * Keeps decoded bitmaps in memory by URL in an LruCache whose budget is counted in bytes, so
 * CacheConfig.maxSize, read when the cache is built, caps total bitmap memory and evicts the least
 * recently used entries past it.
 */
package com.bravavik.android.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

public class BitmapCache {

    public LruCache<String, Bitmap> bitmapLuCache = _createCache();

    /**
     * 放图片到缓存
     */
    public void put(String url, Bitmap bitmap) {
        if (null != url && null != bitmap) {
            LruCache<String, Bitmap> cache = bitmapLuCache;
            // An existing entry for the URL is left in place rather than replaced, and this lookup
            // also marks it as recently used.
            if (null != cache && null == cache.get(url)) {
                bitmapLuCache.put(url, bitmap);
            }
        }
    }

    /**
     * 获取缓存中指定的Bitmap
     */
    public Bitmap get(String url) {
        LruCache<String, Bitmap> cache = bitmapLuCache;
        if (null != cache) {
            Bitmap bitmap = cache.get(url);
            if (null != bitmap) {
                return bitmap;
            }
        }
        return null;
    }

    public LruCache<String, Bitmap> _createCache() {

        LruCache<String, Bitmap> cache = bitmapLuCache;
        if (cache == null) {

            // Runs from the field initializer while the field is still null, so each instance
            // builds its own cache.
            cache = new LruCache<String, Bitmap>(CacheConfig.maxSize) {
                @Override
                public int sizeOf(String paramString, Bitmap paramBitmap) {
                    int i;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
                        i = paramBitmap.getByteCount();
                    }else{
                        i = paramBitmap.getRowBytes() * paramBitmap.getHeight();
                    }
                    return i;
                }
            };
            bitmapLuCache = cache;

        }

        return cache;

    }
}
