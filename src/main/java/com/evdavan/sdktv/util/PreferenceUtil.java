/*
 * Stores the app's identity and a display flag in one private preferences file. Every write uses
 * commit(), so the values are on disk when the call returns.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdktv.bean.AppInfo;

/**
 * SharedPreferences中保存的SDK设置
 */
public class PreferenceUtil {

    private static final String PREFERENCES_NAME = "evdavan_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static class AppPreferenceUtil {

        private static final String KEY_APP_ID = "app_id";
        private static final String KEY_APP_KEY = "app_key";
        private static final String KEY_CHANNEL_ID = "channel_id";
        private static final String KEY_TEMP_ACCOUNT_IS_SHOW = "temp_account_is_show";

        public static void setAppInfo(Context context, AppInfo appInfo) {
            // The three values go into a single commit, so a reader sees either all of them or
            // none.
            getPreferences(context).edit()
                    .putInt(KEY_APP_ID, appInfo.getAppId())
                    .putString(KEY_APP_KEY, appInfo.getAppKey())
                    .putInt(KEY_CHANNEL_ID, appInfo.getChannelId())
                    .commit();
        }

        /**
         * 没有保存过时返回null
         */
        public static AppInfo getAppInfo(Context context) {
            SharedPreferences preferences = getPreferences(context);
            // The presence of app_id alone marks the info as saved. A missing key then reads as
            // null and a missing channel as 0.
            if (!preferences.contains(KEY_APP_ID)) {
                return null;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setAppId(preferences.getInt(KEY_APP_ID, 0));
            appInfo.setAppKey(preferences.getString(KEY_APP_KEY, null));
            appInfo.setChannelId(preferences.getInt(KEY_CHANNEL_ID, 0));
            return appInfo;
        }

        /**
         * Written on its own, separately from setAppInfo.
         */
        public static void setAppInfoTempAccountIsShow(Context context, boolean isShow) {
            getPreferences(context).edit().putBoolean(KEY_TEMP_ACCOUNT_IS_SHOW, isShow).commit();
        }
    }
}
