/*
 * Pairs a Bitmap with a timestamp and nothing more. lastUpdateTime is 0 until set, and both its
 * unit and any expiry rule are left to the caller.
 */
package com.evdavan.sdktv.bean;

import android.graphics.Bitmap;

/**
 * 缓存中的图片及其缓存时间
 */
public class BitmapWrapper {

    private Bitmap bitmap;
    private long lastUpdateTime;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
