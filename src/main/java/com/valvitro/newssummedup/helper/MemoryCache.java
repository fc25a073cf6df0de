/*
 * One LruCache serves get, put and clear, and entries are weighed in bytes, so the eviction budget
 * is a byte count.
 */
package com.valvitro.newssummedup.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps decoded bitmaps by key (whether transformed, then the URL), up to an eighth of the heap,
 * dropping the least recently used. Failed loads (null) are not kept.
 */
public class MemoryCache {

    /**
     * maxMemory and getByteCount are both in bytes, so the units match: a 256 MB heap gives a 32
     * MB budget, past which least recently used bitmaps are evicted.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        // Skipping null means a failed load is not remembered, and get keeps returning null for
        // that key.
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
