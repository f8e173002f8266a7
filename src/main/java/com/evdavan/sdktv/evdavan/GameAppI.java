/*
 * Initializes the SDK for a game: it stores the app id and key with CoreTVPlatform and PayManager,
 * starts logs and requests a web view URL whose reply is saved to preferences. The channel id
 * starts at 5 and is replaced asynchronously once a remote channel-name service answers, if one is
 * installed. The connection callback pushes the new id to both components and unbinds. Network
 * replies arrive through INetworkStatus, keyed by the request id passed to DownloadManager.
 */
package com.evdavan.sdktv.evdavan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.cache.CacheManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.log.PlatformLog;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.tvstore.service.ChannelNameInterface;

public class GameAppI implements IGameApp, INetworkStatus {
    private static final Log mLog = Log.getLog(GameAppI.class.getCanonicalName());

    private Context mContext;
    /**
     * Default channel id, used until the remote service returns one and restored when reading it
     * fails.
     */
    private int mChannelId = 5;

    private ChannelNameInterface mIRemoteService;

    @Override
    public void initAppInfo(Context context, int appId, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // Kept for the asynchronous callbacks, which unbind the service and show toasts through
        // it.
        mContext = context;

        CacheManager.init(context);
        // Binding is asynchronous; the components below first receive the default channel id and
        // are updated later in onServiceConnected, so they are set before the bind.
        CoreTVPlatform.getInstance().setAppInfo(context.getApplicationContext(), appId, appKey, mChannelId);
        CoreTVPlatform.getInstance().setAppParams(context.getApplicationContext());
        PayManager.getInstance().setAppInfo(appId,appKey, mChannelId);
        bindTVMarketService(context);
        PlatformLog.getInstance().initLoginInfo(context);
        PlatformLog.getInstance().uploadOperatorLog(context, "start");
        PlatformLog.getInstance().uploadSdkStartLog(context);

        // Clearing first means a failed request leaves no earlier URL stored; only
        // onSuccessResponse writes a new one.
        PreferencesManager.getInstance().clearWebViewUrl(context);

        // This object receives the result, matched by NETRESPONSE_GET_WEBVIEW_URL in the callbacks
        // below.
        DownloadManager.getInstance(context).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
    }


    /**
     * 绑定远程service，用于获取渠道号
     */
    private void bindTVMarketService(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.evdavan.tvstore.service.IChannelName");
        // The action is resolved to the installed service that answers it and bound explicitly;
        // if no installed app handles it, nothing is bound and the default channel id is kept.
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service != null) {
            intent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
            // Unbinding later uses mContext, which initAppInfo set to this same context before
            // calling here.
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Gets an instance of the remote interface, which we can use
            // to call on the service
            mIRemoteService = ChannelNameInterface.Stub.asInterface(service);
            try {
                // The channel arrives as text. "12" gives 12, and an empty or null value keeps the
                // current id. Text that parseInt rejects lands in the catch and resets the id to
                // 5.
                String channelId = mIRemoteService.getChannelName();
                if (!TextUtils.isEmpty(channelId)) {
                    mChannelId = Integer.parseInt(channelId);
                }
                mLog.d("channelId=" + channelId);
            } catch (Exception e) {
                e.printStackTrace();
                //发生异常时使用默认渠道号
                mChannelId = 5;
            }
            //为CoreTVPlatform赋自定义的渠道号
            CoreTVPlatform.getInstance().setChannelId(mChannelId);
            //为PayManager赋自定义的渠道号
            PayManager.getInstance().setChannelId(mChannelId);
            // Unbinding right after one read makes the connection one-shot per initAppInfo call.
            mContext.unbindService(mConnection);

        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the reference is cleared; the channel id already pushed is kept.
            mIRemoteService = null;
        }
    };

    /**
     * Request id shared by the getWebViewUrl call and both response callbacks.
     */
    private static final int NETRESPONSE_GET_WEBVIEW_URL = 3;

    @Override
    public void onSuccessResponse(int id, Object data) {

        switch (id) {
            case NETRESPONSE_GET_WEBVIEW_URL:
                mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
                // The cast relies on DownloadManager delivering a WebViewUrl for this request id.
                PreferencesManager.getInstance().saveWebViewUrl(mContext, (WebViewUrl)data);
                break;

            default:
                break;
        }

    }

    @Override
    public void onErrorResponse(int id, BaseResult baseResult) {

        switch (id) {
            case NETRESPONSE_GET_WEBVIEW_URL:
                mLog.d("onErrorResponse.NETRESPONSE_GET_WEBVIEW_URL");
                // A server-side failure is only logged, so the cleared URL stays empty.
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport errors for any request show a toast; mContext is null until initAppInfo runs,
        // and the toast is skipped then.
        if (mContext != null) {
           ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
        }
    }
}
