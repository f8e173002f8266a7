/*
 * Callback that receives a status code and message when initialization finishes.
 */
package com.altenex.youchangsdk.handle;

public interface InitHandle {
	void onHandle(int status,String msg);
}
