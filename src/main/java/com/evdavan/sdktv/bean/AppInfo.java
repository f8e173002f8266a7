/*
 * Holds an application's id, key and channel id as a mutable value whose equals and hashCode both
 * cover all three fields, so two instances with the same values match as map keys.
 */
package com.evdavan.sdktv.bean;

/**
 * App信息
 */
public class AppInfo {

    private int appId;
    private String appKey;
    private int channelId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Compares appId and channelId by value and appKey with null-safe equals; a subclass instance
     * never equals an AppInfo because the classes must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppInfo appInfo = (AppInfo) o;

        if (appId != appInfo.appId) return false;
        if (channelId != appInfo.channelId) return false;
        if (appKey != null ? !appKey.equals(appInfo.appKey) : appInfo.appKey != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31; appId 1, a null key and channel 2 give
        // (1*31+0)*31+2 = 963.
        int result = appId;
        result = 31 * result + (appKey != null ? appKey.hashCode() : 0);
        result = 31 * result + channelId;
        return result;
    }
}
