/*
 * Callback that receives a status code and message for a payment result.
 */
package com.altenex.youchangsdk.handle;

public interface PayHandle {
	void onHandle(int status,String msg);
}
