/*
 * Callback that receives a status, a message and the Account from login.
 */
package com.altenex.youchangsdk.handle;

import com.altenex.youchangsdk.data.Account;

public interface UserHandle {
	void onHandle(int status,String msg,Account acc);
}
