/*
 * Declares the account, login, payment and login-screen back-key operations that GameCommonI
 * implements over a Context. Login and payment outcomes come back through ILoginListener and
 * OnPayProcessListener rather than through return values.
 */
package com.evdavan.sdktv.evdavan;

import android.content.Context;

import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.EvdavanTVPlatform.ILoginListener;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.OnPayProcessListener;
import com.evdavan.sdktv.bean.Account;

public interface IGameCommon {


    /**
     * 调用账号系统内现存的账号信息
     */
    Account getCurrentAccount(Context context);

    /**
     * 得到账号的状态
     */
    int getLoginStatus(Context context);

    /**
     * 执行登陆操作
     */
    void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener);

    /**
     * In GameCommonI, isAutoLogin false skips the stored-token check and goes straight to choosing
     * a login screen; the three-argument form passes true.
     */
    void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener, boolean isAutoLogin);

    /**
     * 注销当前用户
     */
    void logoutAccount(Context context);

    /**
     * 切换至另一账号
     */
    void switchAccount(Context context, ILoginListener iLoginListener);

    /**
     * 检查账号状态(账号检查接口)
     */
    void checkAccount(Context context);

    /**
     * 激活个人中心
     */
    void startIndividualCenter(Context context);

    /**
     * 得到APPID
     */
    int getAppId();

    /**
     * 获得渠道号
     */
    int getChannelId();


    /**
     * 支付
     */
    void payment(Order order, Context context,OnPayProcessListener onPayProcessListener);

    /**
     * 允许在登录界面使用返回键
     */
    void enableLoginKeyBack();


    /**
     * 获取登录界面返回键的启用状态
     */
    boolean getLoginKeyBackStatus();

}
