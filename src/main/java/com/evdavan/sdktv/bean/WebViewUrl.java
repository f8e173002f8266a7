/*
 * Holds the server's page-address templates as a JSONObject. Each getter picks one key, and fill
 * substitutes the current platform ids and account at call time, so the results change after login
 * or logout.
 */
package com.evdavan.sdktv.bean;

import android.content.Context;

import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发的第三方登录、设置账号页面地址模板。
 * 模板中的 {appId}、{channelId}、{userId}、{token} 在取地址时填入。
 */
public class WebViewUrl {

    private final JSONObject mUrls;

    /**
     * Throws JSONException when json is not a JSON object.
     */
    public WebViewUrl(String json) throws JSONException {
        mUrls = new JSONObject(json);
    }

    public String getQQLoginUrl(Context context) {
        return fill(context, "qqLoginUrl");
    }

    public String getSinaLoginUrl(Context context) {
        return fill(context, "sinaLoginUrl");
    }

    public String getPwrdLoginUrl(Context context) {
        return fill(context, "pwrdLoginUrl");
    }

    public String getQQSetAccountUrl(Context context) {
        return fill(context, "qqSetAccountUrl");
    }

    public String getSinaSetAccountUrl(Context context) {
        return fill(context, "sinaSetAccountUrl");
    }

    public String getPwrdSetAccountUrl(Context context) {
        return fill(context, "pwrdSetAccountUrl");
    }

    /**
     * A missing key gives "" from optString. With no account, userId becomes 0 and token becomes
     * "". For example, "x?u={userId}&t={token}" with account 42 and token "abc" gives
     * "x?u=42&t=abc"; String.replace substitutes every occurrence.
     */
    private String fill(Context context, String name) {
        Account account = AccountManager.getInstance().getCurrentAccount(context);
        String token = account == null || account.getUserToken() == null ? "" : account.getUserToken();
        return mUrls.optString(name)
                .replace("{appId}", String.valueOf(CoreTVPlatform.getInstance().getAppId()))
                .replace("{channelId}", String.valueOf(CoreTVPlatform.getInstance().getChannelId()))
                .replace("{userId}", String.valueOf(account == null ? 0 : account.getUserId()))
                .replace("{token}", token);
    }

    @Override
    public String toString() {
        // This JSON text is what PreferencesManager stores and later passes back to the
        // constructor.
        return mUrls.toString();
    }
}
