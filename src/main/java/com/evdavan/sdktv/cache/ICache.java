/*
 * Contract for a resource cache addressed by cache name and URL: memory-only and persistent get
 * and put, an existence check, a storage path, release and a size hint.
 */
package com.evdavan.sdktv.cache;

public interface ICache<T> {
    T getResourceFromMemory(String cacheKey, String url);

    T getResource(String cacheKey, String url);

    boolean putResourceToMemory(String cacheKey, String url, T res);

    boolean putResource(String cacheKey, String url, T res);

    boolean isResourceExist(String cacheKey, String url);

    String getPath();

    void release();

    int getCustomSize();


}
