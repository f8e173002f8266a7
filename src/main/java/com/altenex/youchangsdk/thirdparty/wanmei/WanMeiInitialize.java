/*
 * Initializes the WanMei TV platform and logs the player in: init keeps the handler, sends the
 * init report, sets the app info with debug mode off, then starts a game login whose listener
 * reports the outcome. Login success saves the current account in WanMeiConstant before reporting
 * SUCCESS, so later user and pay calls can read it.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.evdavan.sdktv.EvdavanTVPlatform;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class WanMeiInitialize extends Initialize {
    private InitHandle initHandle;

    @Override
    public void init(InitHandle _initHandle) {
        initHandle = _initHandle;
        HttpServer.sendHttpInit();
        initPlatformParams();
        // The listener field is assigned when the object is built, so it is ready here, and
        // initHandle is stored above before the login can call back.
        EvdavanTVPlatform.getInstance().doLogin(AlteNexSDK.getGameActivity(),
                EvdavanTVPlatform.LoginType.GAME_LOGIN, mILoginInformation, false);
    }

    private void initPlatformParams() {
        EvdavanTVPlatform.getInstance().setDebugMode(false);
        EvdavanTVPlatform.getInstance().initAppInfo(
                AlteNexSDK.getGameActivity(), WanMeiConstant.getInstance().getPWRD_APPID(),
                WanMeiConstant.getInstance().getPWRD_APPKEY());
    }

    // monitor login
    private EvdavanTVPlatform.ILoginListener mILoginInformation = new EvdavanTVPlatform.ILoginListener() {

        // A cancel gives the handler no result, a hidden state only queries the login status, a
        // logout reports LOGOUT, and any other platform type throws.
        @Override
        public void onFinishLoginProgress(EvdavanTVPlatform.PlatformType pPlatformType) {

            switch (pPlatformType) {
                case PLATFORM_LOGIN_SUCCESS:
                    WanMeiConstant.getInstance().setAccount(EvdavanTVPlatform.getInstance().getCurrentAccount(AlteNexSDK.getGameActivity()));
                    initHandle.onHandle(ResultTag.SUCCESS,"success");
                    break;
                case PLATFORM_LOGIN_FAIL:
                    initHandle.onHandle(ResultTag.FAIL,"登录失败");
                    break;
                case PLATFORM_LOGIN_CANCEL:
                    // login cancel
                    break;
                case PLATFORM_HIDDEN:
                    // TV switch state: the login status is queried but not acted on
                    EvdavanTVPlatform.getInstance().getLoginStatus(AlteNexSDK.getGameActivity());
                    break;
                case PLATFORM_LOGOUT:
                    initHandle.onHandle(ResultTag.LOGOUT,"");
                    break;
                default:
                    throw new IllegalArgumentException("platformType is error!");
            }
        }

    };
}
