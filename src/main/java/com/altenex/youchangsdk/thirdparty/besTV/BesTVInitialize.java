/*
 * Sends the init report, then stores the services manager for the game activity in BesTVConstant,
 * where getUser later reads it. The handle then gets SUCCESS before init returns.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.bestv.ott.framework.BesTVServicesMgr;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class BesTVInitialize extends Initialize {

	@Override
	public void init(InitHandle _initHandle) {
		HttpServer.sendHttpInit();
		// 取得百视通服务管理器，支付和获取用户时使用
		BesTVConstant.getInstance().setBesTVServicesMgr(BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity()));
		_initHandle.onHandle(ResultTag.SUCCESS, "success");
	}

}
