/*
 * Abstract base for bitmap loaders. It fixes the disk cache layout: a bitmap_cache folder inside
 * the app cache, with one file per URL named by the URL's hash. Subclasses supply fetching,
 * decoding, scaling and saving.
 */
package com.bravavik.android.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bravavik.android.base.util.FoxBaseUtils;

import java.io.File;

import app.blocklist.hash.Md5Util;

/**
 * Base of the bitmap loaders: where each image is cached on disk, and the steps a loader provides.
 */
public abstract class BaseLoader {

    /** The folder of the file cache, in the app's cache folder. */
    public String getCacheDir() {
        // Recomputed on every call, and the folder is not created here.
        return new File(FoxBaseUtils.getContext().getCacheDir(), "bitmap_cache").getAbsolutePath();
    }

    /** The cache file of an image, named after the MD5 of its URL. */
    public String getFilePath(String url) {
        // Hashing keeps each URL on the same file name on every call.
        return getCacheDir() + File.separator + Md5Util.md5(url);
    }

    /** The cache file of an image scaled to the requested size. */
    public String getScaledFilePath(String filePath, int reqWidth, int reqHeight, String extendName) {
        // Example: path /c/ab12, 200 by 100 and ".jpg" give /c/ab12_200x100.jpg; extendName is
        // appended as is, so it must carry its own dot.
        return filePath + "_" + reqWidth + "x" + reqHeight + extendName;
    }

    /** True when the path can't be used (null or empty). */
    public boolean isCheckError(String path) {
        return TextUtils.isEmpty(path);
    }

    public abstract Bitmap loadScaledBitmap(String localUrl, int reqWidth, int reqHeight);

    public abstract void saveBitmap(Bitmap bitmap, String imgFilePath, String extendName);

    public abstract Bitmap loadFromFile(String sPath);

    public abstract String downloadToFile(String url);

    public abstract Bitmap fetchBitmap(String remoteUrl);
}
