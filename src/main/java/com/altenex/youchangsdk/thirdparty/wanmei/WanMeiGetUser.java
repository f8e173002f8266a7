/*
 * Hands the platform account saved at login to the game: it copies the user account and token into
 * an SDK Account, stores both in AlteNexSDK, returns the account through the handler, then sends
 * the login report. It also opens the platform's personal center from the game activity.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.evdavan.sdktv.EvdavanTVPlatform;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class WanMeiGetUser extends GetUser{
    @Override
    public void getUser(UserHandle _userHandle) {
        Account account = new Account();
        account.setUserAccount(WanMeiConstant.getInstance().getAccount().getUserAccount());
        account.setUserToken(WanMeiConstant.getInstance().getAccount().getUserToken());
        AlteNexSDK.setUserAccount(account.getUserAccount());
        AlteNexSDK.setUserToken(account.getUserToken());
        _userHandle.onHandle(ResultTag.SUCCESS,"success",account);
        HttpServer.sendHttpLogin();
    }

    public void enterUserCenter() {
        EvdavanTVPlatform.getInstance().startIndividualCenter(AlteNexSDK.getGameActivity());
    }
}
