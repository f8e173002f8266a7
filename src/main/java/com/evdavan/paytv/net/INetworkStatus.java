/*
 * Callback contract for pay requests. The id is the caller's own value echoed back, so one
 * listener can tell concurrent requests apart.
 */
package com.evdavan.paytv.net;

import com.android.volley.VolleyError;

/**
 * 支付请求的回调，在主线程调用
 */
public interface INetworkStatus {

	void onSuccessResponse(int id, Object response);

	/**
	 * 服务器返回错误时 error.getMessage() 是服务器返回的JSON
	 */
	void onErrorResponse(int id, VolleyError error);
}
