/*
 * Keeps one WebViewUrl as its JSON text under a single key in private preferences; each read
 * rebuilds the object from that text.
 */
package com.evdavan.sdktv.SharePreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdktv.bean.WebViewUrl;

import org.json.JSONException;

/**
 * 在SharedPreferences中保存服务器下发的WebViewUrl
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "evdavan_sdk_web";
    private static final String KEY_WEBVIEW_URL = "webview_url";

    private static final PreferencesManager INSTANCE = new PreferencesManager();

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences(Context context) {
        // Opened on every call from the passed context; any Context of the app reaches the same
        // preferences file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveWebViewUrl(Context context, WebViewUrl webViewUrl) {
        // commit writes synchronously before returning; its success flag is discarded.
        getPreferences(context).edit().putString(KEY_WEBVIEW_URL, webViewUrl.toString()).commit();
    }

    /**
     * 没有保存过时返回null
     */
    public WebViewUrl getWebViewUrl(Context context) {
        String json = getPreferences(context).getString(KEY_WEBVIEW_URL, null);
        if (json == null) {
            return null;
        }
        try {
            // Stored text that cannot be parsed returns null, just like a missing entry, and the
            // entry is left in place.
            return new WebViewUrl(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void clearWebViewUrl(Context context) {
        // After this, getWebViewUrl returns null.
        getPreferences(context).edit().remove(KEY_WEBVIEW_URL).commit();
    }
}
