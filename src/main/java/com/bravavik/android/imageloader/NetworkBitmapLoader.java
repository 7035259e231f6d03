/*
 * Implements the loader hooks over HTTP and a cache directory from getCacheDir. loadBitmap, which
 * fetchBitmap delegates to, tries the file at getFilePath(url) first; otherwise it decodes the
 * URL's content stream and writes the result back to that file, so later calls read from disk.
 * downloadToFile instead copies the raw bytes to the same path and returns the path, or null on an
 * I/O failure. saveBitmap and loadFromFile both create the cache directory when it is absent.
 */
package com.bravavik.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravavik.android.crash.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片加载器,从网络获取图片资源(或本地缓存获取)
 *
 */

public class NetworkBitmapLoader extends AbstractBitmapLoader {

    public Bitmap loadBitmap(String url) {
        // 优先从文件中获取
        Bitmap bitmap = loadFromFile(getFilePath(url));
        if (bitmap != null) {
            return bitmap;
        }
        // 文件中无，从网络获取
        try {
            URL aURL = new URL(url);
            // A failed cast or network error is caught below and leaves bitmap null.
            InputStream is = (InputStream) aURL.getContent();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (MalformedURLException e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
        // 图片文件保存
        if (url.contains(".png")) {
            // A failed download reaches here with a null bitmap, which saveBitmap ignores.
            saveBitmap(bitmap, getFilePath(url), ".png");
        }else {

            saveBitmap(bitmap, getFilePath(url), ".jpg");
        }
        return bitmap;
    }

    /**
     * The format is chosen from whether imgFilePath contains .png, and extendName is not read; PNG
     * ignores the quality value of 100, while JPEG gets its highest quality.
     */
    @Override
    public void saveBitmap(Bitmap bitmap, String imgFilePath, String extendName) {
        if (bitmap == null) {
            return;
        }
        if (isCheckError(imgFilePath) || isCheckError(getCacheDir())) {
            return;
        }
        File destDir = new File(getCacheDir());
        if(!destDir.exists() || !destDir.isDirectory()){
            destDir.mkdirs();
        }
        if (imgFilePath != null && imgFilePath.length() > 0) {
            File file = new File(imgFilePath);
            // Any earlier file at the path is removed before the new compressed bitmap is written.
            file.delete();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                if (imgFilePath.contains(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

            } catch (FileNotFoundException e) {
                ErrorReporter.report(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
    }

    @Override
    public Bitmap loadFromFile(String sPath) {
        if(isCheckError(sPath) || isCheckError(getCacheDir())){
            return null;
        }
        File destDir = new File(getCacheDir());
        // When the cache directory is missing it is created and null is returned, since no saved
        // image can exist there yet.
        if(!destDir.exists() || !destDir.isDirectory()){// 缓存目录不存在
            destDir.mkdirs();// 创建缓存目录
        }else{
            File file = new File(sPath);
            if(isCheckError(sPath) || !file.exists()){
                return null;// 没有已下载的图片
            }
            return BitmapFactory.decodeFile(sPath);
        }
        return null;
    }

    /**
     * 下载文件
     *
     * @return 返回文件保存路径
     */
    @Override
    public String downloadToFile(String url) {
        String path = getFilePath(url);
        HttpURLConnection conn = null;
        BufferedInputStream bin  = null;
        BufferedOutputStream bout = null;
        try {
            File destDir = new File(getCacheDir());
            if(!destDir.exists() || !destDir.isDirectory()){
                destDir.mkdirs();
            }
            URL connUrl = new URL(url);
            conn = (HttpURLConnection) connUrl.openConnection();
            bin = new BufferedInputStream(conn.getInputStream(), 8192);
            // The file goes to getFilePath(url), the same path loadBitmap reads first; both
            // streams use 8 KB buffers, so the byte-at-a-time loop below does not reach the
            // network or disk on every byte.
            bout = new BufferedOutputStream(new FileOutputStream(path), 8192);
            int e;
            while ((e = bin.read()) != -1)//不断从缓冲区中读出一个字节的数据
            {
                bout.write(e);
            }
            return path;
        } catch (IOException e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers get null instead of a path.
        return null;
    }

    @Override
    public Bitmap fetchBitmap(String remoteUrl) {
        return loadBitmap(remoteUrl);
    }
}
