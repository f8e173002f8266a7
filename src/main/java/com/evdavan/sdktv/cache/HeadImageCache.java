/*
 * Singleton cache for head images, registered under HEAD_IMAGE_CACHE_KEY, bounded by
 * CacheManager.sHeadImageCacheSize and stored in the "head/" subfolder of the cache directory,
 * with a custom decode size of 150 for both dimensions.
 */
package com.evdavan.sdktv.cache;

import android.support.v4.util.LruCache;

import com.evdavan.sdktv.bean.BitmapWrapper;

public class HeadImageCache extends AbsImageCache {

    public static final String HEAD_IMAGE_CACHE_KEY = HeadImageCache.class.getSimpleName();
    private static final String HEAD_IMAGE_CACHE_DIR = "head/";

    protected LruCache<String, BitmapWrapper> mHeadImageLruCache;
    private static HeadImageCache sInstance;

    /**
     * Synchronized so concurrent first calls create one instance; CacheManager.init must come
     * before the first call because the size and path are read during construction.
     */
    public static synchronized HeadImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new HeadImageCache();
        }
        return sInstance;
    }

    @Override
    protected void initLruCache() {
        synchronized (sLock) {
            mHeadImageLruCache = new LruCache<String, BitmapWrapper>(CacheManager.sHeadImageCacheSize) {
                @Override
                protected int sizeOf(String key, BitmapWrapper value) {
                    // Counts bytes as 4 plus row bytes times height, so a 150x150 ARGB_8888 bitmap
                    // with 600 row bytes counts 90004.
                    int size = 4;
                    if (value != null) {
                        size += value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
                    }
                    return size;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapWrapper oldValue, BitmapWrapper newValue) {

                }
            };
        }
        // Registered under the class's simple name, so the base methods find it only when callers
        // pass HEAD_IMAGE_CACHE_KEY as cacheKey.
        mMemoryCache.put(HEAD_IMAGE_CACHE_KEY, mHeadImageLruCache);

    }

    @Override
    public String getPath() {
        return CacheManager.getCacheDir() + HEAD_IMAGE_CACHE_DIR;
    }

    @Override
    public int getCustomSize() {
        return 150;
    }
}
