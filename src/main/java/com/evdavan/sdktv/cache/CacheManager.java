/*
 * Static setup for the image caches: init must run first, since it records the application context
 * and sizes the head-image LRU that getCacheDir and HeadImageCache read. getCache hands out the
 * single head cache.
 */
package com.evdavan.sdktv.cache;

import android.app.ActivityManager;
import android.content.Context;

import com.evdavan.sdktv.FileManager;

public class CacheManager {

    public enum CacheType {
        TYPE_HEAD, TYPE_ORIGINAL
    }

    private static Context sContext;
    public static byte[] sIOLock = new byte[1];
    public static int sHeadImageCacheSize;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        int availMemory = activityManager.getMemoryClass();
        // Takes one eighth of the per-app memory class, which is in megabytes; a class of 128
        // gives 1024*1024*128/8 = 16777216 bytes.
        sHeadImageCacheSize = 1024 * 1024 * availMemory / 8;
    }

    public static AbsImageCache getCache(CacheType type) {
        AbsImageCache cache = null;
        // TYPE_ORIGINAL has no case, so it yields null.
        switch (type) {
            case TYPE_HEAD:
                cache = HeadImageCache.getInstance();
                break;
        }
        return cache;
    }

    public static String getCacheDir() {
        return FileManager.getFileDir(sContext) + "images/";
    }
}
