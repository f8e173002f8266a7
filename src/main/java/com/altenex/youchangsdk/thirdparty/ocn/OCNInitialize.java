/*
 * Sets nothing up, because the user service is bound later by getUser; it sends the init report
 * and answers SUCCESS synchronously.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class OCNInitialize extends Initialize {
    @Override
    public void init(InitHandle _initHandle) {
        HttpServer.sendHttpInit();
        _initHandle.onHandle(ResultTag.SUCCESS, "success");
    }
}
