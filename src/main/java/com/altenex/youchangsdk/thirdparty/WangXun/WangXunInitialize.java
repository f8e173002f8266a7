/*
 * Initialises the pay platform on the game activity and sends the init report. It then calls the
 * handle with SUCCESS before init returns, as long as neither step throws.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import com.galtedex.sdk.platform.GaltedexPlatform;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class WangXunInitialize extends Initialize {

	@Override
	public void init(InitHandle _initHandle) {
		// 注册二维码支付SDK的账号广播
		GaltedexPlatform.init(AlteNexSDK.getGameActivity());
		HttpServer.sendHttpInit();
		_initHandle.onHandle(ResultTag.SUCCESS, "success");
	}

}
