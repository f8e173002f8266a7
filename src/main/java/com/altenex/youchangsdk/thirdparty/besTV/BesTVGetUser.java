/*
 * Reads the user id and token synchronously from the manager stored by BesTVInitialize, so init
 * must run first. A null or empty id fails with an empty Account. Otherwise the id and token go to
 * both the SDK and the Account, the login report is sent, and then the handle is called.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class BesTVGetUser extends GetUser {

	@Override
	public void getUser(UserHandle _userHandle) {
		String userId = BesTVConstant.getInstance().getBesTVServicesMgr().getUserID();
		
		Account account = new Account();
		if (userId == null || "".equals(userId)) {
			_userHandle.onHandle(ResultTag.FAIL, "获取账号认证失败", account);
		} else {
			String userToken = BesTVConstant.getInstance().getBesTVServicesMgr().getUserToken();
			AlteNexSDK.setUserAccount(userId);
			AlteNexSDK.setUserToken(userToken);
			
			account.setUserAccount(userId);
			account.setUserToken(userToken);
			
			HttpServer.sendHttpLogin();
			_userHandle.onHandle(ResultTag.SUCCESS, "success", account);
		}
	}

}
