/*
 * Logs in from Huan device info. It stores the device number in HuanWangConstant, where
 * HuanWangPayMent later uses it in order serial numbers. It then either reports failure, or saves
 * the Huan id and token globally and in the returned Account, notifies the login server and
 * reports success.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;

public class HuanWangGetUser extends GetUser {	
	
	private UserHandle userHandle;
	
	
	@Override
	public void getUser(UserHandle _userHandle) {				
		userHandle = _userHandle;
		
		UserAuth userAuth = HuanUserAuth.getdevicesinfo(AlteNexSDK.getGameActivity(), null);
		HuanWangConstant.getInstance().setDeviceNum(userAuth.getDeviceNum());

		Account account = new Account();				
		// A device number of "000", null or empty counts as failure, and in that case the Account
		// passed back is empty.
		if("000".equals(HuanWangConstant.getInstance().getDeviceNum()) || 
				HuanWangConstant.getInstance().getDeviceNum() == null || "".equals(HuanWangConstant.getInstance().getDeviceNum())){						
			userHandle.onHandle(ResultTag.FAIL, "获取账号认证失败", account);
		}else{					
			AlteNexSDK.setUserAccount(userAuth.getHuanId());
			AlteNexSDK.setUserToken(userAuth.getHuanToken());
			
			account.setUserAccount(userAuth.getHuanId());
			account.setUserToken(userAuth.getHuanToken());			
			
			HttpServer.sendHttpLogin();
			userHandle.onHandle(ResultTag.SUCCESS, "success", account);						
		}		
	}
	

}
