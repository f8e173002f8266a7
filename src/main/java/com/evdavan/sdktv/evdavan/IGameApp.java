package com.evdavan.sdktv.evdavan;

import android.content.Context;

/**
 * 针对App的初始化
 */
public interface IGameApp {
    /**
     * 设置App信息
     *
     * @param appId  请确保AppId和AppKey为合法对应值
     * @param appKey 请确保AppId和AppKey为合法对应值
     */
    void initAppInfo(Context context,int appId, String appKey);
}
