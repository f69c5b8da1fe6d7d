/*
 * Serves Volley's ImageLoader from two levels: an in-memory LRU bounded by bitmap bytes, and PNG
 * files in the app cache directory. getBitmap checks memory, then the file, copying a file hit
 * back into memory. putBitmap stores in both. A miss on both returns null, and ImageLoader then
 * fetches the image over the network.
 */
package com.valsazo.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.valsazo.util.LogUtil;
import com.valsazo.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;

class BitmapMemoryCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> mCache;
    private File cacheDir;

    public BitmapMemoryCache(Context context) {

        final long maxMemory = Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit in bytes, matched by BitmapSizeCache counting entries by
        // pixel bytes; a 256 MB limit gives 33554432 bytes, or 32 MB.
        final int cacheSize = (int) (maxMemory / 8);
        mCache = new BitmapSizeCache(this, cacheSize);
        cacheDir = context.getCacheDir();
    }

    private Bitmap readBitmapFromFile(String url) {
        Bitmap bitmap = null;
        try {
            String fileName = Md5Util.md5(url);
            // The MD5 of the URL with its first ten characters dropped. writeBitmapToFile derives
            // the name the same way, so each finds the other's files.
            fileName = fileName.substring(10);
            File f = new File(cacheDir, fileName);
            // decodeFile returns null for a missing or undecodable file, so a miss yields null
            // without an exception.
            bitmap = BitmapFactory.decodeFile(f.getPath());
            if (url != null && bitmap != null) {
                mCache.put(url, bitmap);
            }
            LogUtil.error("加入内存后，mCache == " + mCache.size());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private void writeBitmapToFile(String url, Bitmap bitmap) {
        try {
            String fileName = Md5Util.md5(url);
            fileName = fileName.substring(10);
            File f = new File(cacheDir, fileName);
            FileOutputStream fos = new FileOutputStream(f.getPath());
            // PNG is lossless, and the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            LogUtil.error("写入本地文件");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        LogUtil.error(url);
        Bitmap bitmap = mCache.get(url);
        LogUtil.error("内存 ==== " + mCache.size());
        LogUtil.error("mCache size == " + mCache.size() + "bitmap" + "==" + bitmap);
        if (bitmap != null) {
            LogUtil.error("从内存中获取出来的图片");

        } else {
            bitmap = readBitmapFromFile(url);
            if (bitmap != null) {
                LogUtil.error("从文件中获取出来的图片");

            } else {
                LogUtil.error("从网络中获取的图片");
                bitmap = mCache.get(url);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Memory first, then a file, so the image can still be read after its memory entry is
        // evicted.
        mCache.put(url, bitmap);
        LogUtil.error("存入bitmap  ==== " + mCache.size());
        LogUtil.error("pic url" + url);
        writeBitmapToFile(url, bitmap);
    }

}
