/*
 * Reports initialization to the server and signals success at once; no Huan setup happens here,
 * and init never reports failure.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class HuanWangInitialize extends Initialize {

	@Override
	public void init(InitHandle _initHandle) {																		
		HttpServer.sendHttpInit();
		_initHandle.onHandle(ResultTag.SUCCESS, "success");		
	}

}
