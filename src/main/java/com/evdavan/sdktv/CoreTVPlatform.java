/*
 * A singleton that holds the app's id, key and channel with an Android Context, and answers login
 * and network callbacks. setAppInfo stores the values, saves them through PreferenceUtil and keeps
 * the context. The getters reload saved values through isExistAppInfo when none are in memory.
 * Until a context is set, the getters return -1 or null. Account reads and writes go to the
 * AccountManager singleton. Network callbacks for type 1 only log, and a Volley error shows a
 * toast when a context exists.
 */
package com.evdavan.sdktv;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.AppInfo;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.system.CrashHandler;
import com.evdavan.sdktv.util.PreferenceUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class CoreTVPlatform implements INetworkStatus {

    /**
     * Type code the success and error callbacks switch on; other type values are ignored.
     */
    private static final int NETRESPONSE_BINDINFO = 1;

    private static Log mLog = Log.getLog(CoreTVPlatform.class.getCanonicalName());

    @Override
    public void onSuccessResponse(int type, Object result) {
        switch (type) {
            case NETRESPONSE_BINDINFO:
                mLog.d("onSuccessResponse.NETRESPONSE_BINDINFO");
                break;
        }
    }

    @Override
    public void onErrorResponse(int type, BaseResult result) {
        switch (type) {
            case NETRESPONSE_BINDINFO:
                mLog.d("onErrorResponse.NETRESPONSE_BINDINFO");
                break;
        }
    }

    private static final CoreTVPlatform INSTANCE = new CoreTVPlatform();

    private Context mContext;

    private AppInfo mAppInfo;

    private CoreTVPlatform() {
    }

    public static CoreTVPlatform getInstance() {
        return INSTANCE;
    }

    /**
     *  设置包配置信息
     * @param context
     * @param appId
     * @param appKey
     * @param channelId
     */
    public void setAppInfo(Context context,int appId,String appKey,int channelId) {

        // An existing AppInfo is reused, so a later call overwrites the values in place.
        if(mAppInfo==null) {
            mAppInfo = new AppInfo();
        }

        mAppInfo.setAppId(appId);
        mAppInfo.setAppKey(appKey);
        mAppInfo.setChannelId(channelId);

        // Storing the context lets isExistAppInfo reload saved values and lets the Volley error
        // callback show a toast.
        mContext = context;

        PreferenceUtil.AppPreferenceUtil.setAppInfo(mContext,mAppInfo);
    }

    /**
     * 修改渠道号
     * @param channelId
     */
    public void setChannelId(int channelId) {

        // This change stays in memory and is not saved here; getChannelId still returns -1 until
        // setAppInfo has supplied a context.
        if(mAppInfo==null) {
            mAppInfo = new AppInfo();
        }
        mAppInfo.setChannelId(channelId);
    }

    /**
     * 设置全局性的参数
     * @param context
     */
    public void setAppParams(Context context) {
        CrashHandler.getInstance(context);
        ResourceUtil.init(context);
    }

    public int getAppId() {
        // Returns -1 when there is no context or no AppInfo can be found in memory or in
        // preferences.
        return isExistAppInfo()?mAppInfo.getAppId():-1;
    }

    public String getAppKey() {
        return isExistAppInfo()?mAppInfo.getAppKey():null;
    }

    public int getChannelId() {
        return isExistAppInfo()?mAppInfo.getChannelId():-1;
    }

    public AppInfo getAppInfo() {
        // Called only to load saved values into mAppInfo, so the result may still be null.
        isExistAppInfo();
        return mAppInfo;
    }

    public boolean isExistAppInfo() {

        if(mContext==null) {
            mLog.e("Context is null");
            return false;
        }

        // Preferences are read only while nothing is in memory, so values set in memory win over
        // saved ones.
        if(mAppInfo==null)
            mAppInfo = PreferenceUtil.AppPreferenceUtil.getAppInfo(mContext);

        return mAppInfo!=null;
    }

    public synchronized Account getCurrentAccount(Context context) {
        return AccountManager.getInstance().getCurrentAccount(context);
    }

    public synchronized void setCurrentAccount(Account account) {
        AccountManager.getInstance().setCurrentAccount(account);
    }

    /**
     * Maps the account's platform to a status: no account gives 0, platform -1 gives 1, and
     * platforms 0 to 3 give 2. Any other platform, such as 7, leaves the status at 0.
     */
    public int getLoginStatus(Context context) {
        int loginStatus = 0;

        Account currentAccount = getCurrentAccount(context);
        if(currentAccount!=null) {
            switch (currentAccount.getUserPlatform()) {
                case -1:
                    loginStatus = 1;
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    loginStatus = 2;
                    break;
            }
        }
        return loginStatus;
    }

    @Override
    public void onErrorResponse(int type, VolleyError error) {

        // Without a context from setAppInfo the error is dropped silently.
        if (mContext != null)
            ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
    }
}
