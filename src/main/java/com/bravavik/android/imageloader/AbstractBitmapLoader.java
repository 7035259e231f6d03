/*
 * Resolves a bitmap for a URL at a requested size by trying three sources in turn: the
 * size-specific file from getScaledFilePath, then the full-size file from getFilePath, then a
 * download decoded with subsampling. Whatever the second or third source yields is written to the
 * size-specific path through saveScaledBitmap, so a repeat request for that size is met by the
 * first read.
 */
package com.bravavik.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravavik.android.loader.BaseLoader;

/**
 * 图片加载器,从网络获取图片资源(或本地缓存获取)
 *
 */

public abstract class AbstractBitmapLoader extends BaseLoader {

    /**
     * 图片压缩轮询实现
     */
    @Override
    public Bitmap loadScaledBitmap(String localUrl, int reqWidth, int reqHeight) {
        String path = getFilePath(localUrl);
        // Any URL containing .png anywhere is treated as PNG; every other URL, including one with
        // no extension, gets .jpg.
        String extendName = localUrl.contains(".png") ? ".png" : ".jpg";
        String tarPath = getScaledFilePath(path, reqWidth, reqHeight, extendName);
        Bitmap bmp = readBitmap(tarPath);
        //优先读取按尺寸保存的缓存
        if (bmp == null || bmp.isRecycled()) {
            bmp = readBitmap(path);
            //原图已缓存,另存一份到按尺寸区分的路径
            if (bmp != null && !bmp.isRecycled()) {
                // A full-size cached image is resized before being stored under the scaled path.
                if (reqWidth > 0 && reqHeight > 0) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Only outWidth and outHeight are filled, from the already decoded bitmap, so
                    // calculateInSampleSize can reuse its bounds logic without decoding the file;
                    // for example 1000x500 asked at 100x100 gives sample 5 and a 200x100 copy.
                    opts.outWidth = bmp.getWidth();
                    opts.outHeight = bmp.getHeight();
                    int sample = calculateInSampleSize(opts, reqWidth, reqHeight);
                    if (sample > 1) {
                        // Math.max keeps each side at least 1 pixel, since createScaledBitmap
                        // rejects zero sizes.
                        bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, opts.outWidth / sample),
                                Math.max(1, opts.outHeight / sample), true);
                    }
                }
                saveScaledBitmap(tarPath, bmp, reqWidth, reqHeight, extendName);
            } else {
                String localPath = getLocalPath(localUrl);
                if (!isCheckError(localPath)) {
                    bmp = decodeSampled(localPath, reqWidth, reqHeight);
                    //缓存压缩后的图片
                    if (bmp != null && !bmp.isRecycled()) {
                        saveScaledBitmap(tarPath, bmp, reqWidth, reqHeight, extendName);
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * 保存到按尺寸区分的缓存路径
     *
     * @param extendName 后缀名
     */
    public final Bitmap saveScaledBitmap(String localUrl, Bitmap bitmap, int reqWidth, int reqHeight, String extendName) {
        // Nothing is written for a null bitmap, a path rejected by isCheckError, or a zero width.
        if (bitmap != null && !isCheckError(localUrl) && reqWidth != 0) {
            saveBitmap(bitmap, localUrl, extendName);
        }

        return null;
    }

    /**
     * 获取本地路径
     */
    public final String getLocalPath(String localUrl) {
        return downloadToFile(localUrl);
    }

    /**
     * 压缩
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                // The shorter side's ratio is rounded: a 1000x500 image asked at 100x100 starts at
                // round(500/100) = 5.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float maxTotalPixels = reqWidth * reqHeight * 2;
            // The sample grows until the subsampled pixel count is at most twice the requested
            // area; in that example 500000/25 = 20000 equals 2*100*100, so 5 stays.
            while (totalPixels / (inSampleSize * inSampleSize) > maxTotalPixels) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    /**
     * 简单的解析压缩图
     */
    public Bitmap decodeSampled(String sPath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels, so the real
        // decode below can take its sample from the true size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sPath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(sPath, options);
    }

    public final Bitmap readBitmap(String filePath) {
        return loadFromFile(filePath);
    }
}
