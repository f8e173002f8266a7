/*
 * Two-level bitmap cache: an in-memory map of named LRU caches, filled by subclasses in
 * initLruCache, backed by files under the subclass's getPath directory. Each entry key is the
 * cache name followed by the hash code of the filtered URL, and that same key is the file name on
 * disk. getResource checks memory first, then decodes the file and promotes it into memory;
 * putResource writes memory, then disk. sLock guards the memory maps, while CacheManager.sIOLock
 * serializes disk work, and in this class sIOLock is taken before sLock whenever both are held.
 */
package com.evdavan.sdktv.cache;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.evdavan.sdktv.FileManager;
import com.evdavan.sdktv.bean.BitmapWrapper;
import com.evdavan.sdktv.util.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsImageCache implements ICache<BitmapWrapper> {

    /**
     * Static, so every image cache instance shares one lock for memory access.
     */
    protected static byte[] sLock = new byte[1];

    /**
     * Maps a cache name to its LRU; a name not registered here looks up as null and the methods
     * below then do nothing.
     */
    protected Map<String, LruCache<String, BitmapWrapper>> mMemoryCache = new HashMap<>();

    /**
     * Runs before the subclass's field initializers, so getPath and initLruCache see subclass
     * fields still at their defaults.
     */
    protected AbsImageCache() {
        FileManager.createNewDir(getPath());
        initLruCache();
    }

    private String urlFilter(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace(":", "+").replace("/", "_").replace(".", "-");
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Appends the decimal hash, e.g. "HeadImageCache" with hash 12345 gives "HeadImageCache12345";
     * a negative hash adds a minus sign.
     */
    private String createKey(String cacheKey, String url) {
        String key;
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(url)) {
            url = urlFilter(url);
            key = cacheKey + url.hashCode();
        } else {
            key = null;
        }
        return key;
    }

    protected abstract void initLruCache();

    @Override
    public BitmapWrapper getResourceFromMemory(String cacheKey, String url) {
        BitmapWrapper bitmapWrapper = null;
        String key = createKey(cacheKey, url);
        if (!TextUtils.isEmpty(key)) {
            synchronized (sLock) {
                if (mMemoryCache.get(cacheKey) != null) {
                    bitmapWrapper = mMemoryCache.get(cacheKey).get(key);
                    // An entry whose bitmap is null or recycled counts as a miss but stays in the
                    // LRU.
                    if (bitmapWrapper != null) {
                        if (bitmapWrapper.getBitmap() == null) {
                            bitmapWrapper = null;
                        } else if (bitmapWrapper.getBitmap().isRecycled()) {
                            bitmapWrapper = null;
                        }
                    }
                }
            }

        }
        return bitmapWrapper;
    }

    @Override
    public BitmapWrapper getResource(String cacheKey, String url) {
        BitmapWrapper bitmapWrapper;
        String key = createKey(cacheKey, url);
        if (!TextUtils.isEmpty(key)) {
            bitmapWrapper = getResourceFromMemory(cacheKey, url);
            synchronized (CacheManager.sIOLock) {
                if (bitmapWrapper == null) {
                    if (isResourceExist(cacheKey, url)) {
                        bitmapWrapper = new BitmapWrapper();
                        bitmapWrapper.setBitmap(ImageUtil.getBitmapFromFile(getPath() + key, getCustomSize(), getCustomSize()));
                        File file = new File(getPath() + key);
                        bitmapWrapper.setLastUpdateTime(file.lastModified());
                        putResourceToMemory(cacheKey, url, bitmapWrapper);
                    }
                }
            }
        } else {
            bitmapWrapper = null;
        }
        return bitmapWrapper;
    }

    @Override
    public boolean putResourceToMemory(String cacheKey, String url, BitmapWrapper resource) {
        boolean ret = false;
        String key = createKey(cacheKey, url);
        // Rejects null or recycled bitmaps, and returns false when the cache name has no
        // registered LRU.
        if (!TextUtils.isEmpty(key) && resource != null && resource.getBitmap() != null && !resource.getBitmap().isRecycled()) {
            synchronized (sLock) {
                if (mMemoryCache.get(cacheKey) != null) {
                    mMemoryCache.get(cacheKey).put(key, resource);
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean putResource(String cacheKey, String url, BitmapWrapper resource) {
        String key = createKey(cacheKey, url);
        boolean ret = false;
        if (!TextUtils.isEmpty(key) && resource != null && resource.getBitmap() != null && !resource.getBitmap().isRecycled()) {
            synchronized (CacheManager.sIOLock) {
                // The file is written only after the memory put succeeds, so an unregistered cache
                // name stores nothing on disk either.
                if (putResourceToMemory(cacheKey, url, resource)) {
                    ImageUtil.saveBitmapToFile(resource.getBitmap(), getPath() + key);
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isResourceExist(String cacheKey, String url) {
        boolean isExist = false;
        String key = createKey(cacheKey, url);
        if (!TextUtils.isEmpty(key)) {
            File file = new File(getPath() + key);
            // A zero-length file counts as absent.
            if (file.exists() && file.isFile() && file.length() > 0) {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public void release() {
        // evictAll clears memory only; the files under getPath stay on disk.
        synchronized (sLock) {
            for (Map.Entry<String, LruCache<String, BitmapWrapper>> entry : mMemoryCache.entrySet()) {
                entry.getValue().evictAll();
            }
        }
    }
}
