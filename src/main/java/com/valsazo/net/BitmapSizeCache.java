/*
 * Raw LruCache that weighs each entry by its pixel bytes, so the max size from BitmapMemoryCache
 * is a byte budget, not an entry count.
 */
package com.valsazo.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache {
    final BitmapMemoryCache outer;
    BitmapSizeCache(BitmapMemoryCache outer, int maxSize)
    {
        super(maxSize);
        this.outer = outer;
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // A 100×100 ARGB_8888 bitmap has 400 row bytes and counts as 40000.
        return  value.getHeight() * value.getRowBytes();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String)key, (Bitmap)value);
    }
}
