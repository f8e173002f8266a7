/*
 * Logs in through the pay platform's login flow on the game activity. The result reaches the
 * handle only when the login listener fires, never inside getUser.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import com.galtedex.sdk.bean.UserInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.platform.GaltedexPlatform;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class WangXunGetUser extends GetUser {

	@Override
	public void getUser(final UserHandle _userHandle) {
		// 通过用户中心登录，用户名作为账号
		GaltedexPlatform.getInstance().login(AlteNexSDK.getGameActivity(), new OnLoginProcessListener() {
			@Override
			public void onFinishLoginListener(int code, UserInfo userInfo) {
				Account account = new Account();
				// On success, the user name becomes the account both in the SDK and in the
				// Account, and the login report is sent before the handle is called.
				if (code == LoginCode_Success) {
					AlteNexSDK.setUserAccount(userInfo.getUserName());
					account.setUserAccount(userInfo.getUserName());
					
					HttpServer.sendHttpLogin();
					_userHandle.onHandle(ResultTag.SUCCESS, "success", account);
				} else {
					// A failure still passes a non-null Account, with its fields left null.
					_userHandle.onHandle(ResultTag.FAIL, "登录失败", account);
				}
			}
		});
	}

}
