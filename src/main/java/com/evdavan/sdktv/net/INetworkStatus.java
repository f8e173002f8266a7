package com.evdavan.sdktv.net;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.BaseResult;

/**
 * 网络请求回调，在主线程调用；requestId为发起请求时传入的值
 */
public interface INetworkStatus {

    /**
     * 服务器返回成功
     */
    void onSuccessResponse(int requestId, Object content);

    /**
     * 服务器返回错误码
     */
    void onErrorResponse(int requestId, BaseResult result);

    /**
     * 网络错误
     */
    void onErrorResponse(int requestId, VolleyError error);
}
