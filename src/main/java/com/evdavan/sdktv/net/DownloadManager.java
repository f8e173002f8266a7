/*
 * Sends the SDK's account, captcha and log requests as form POSTs through one shared Volley queue
 * and turns each JSON reply into an INetworkStatus callback. Each public method builds a parameter
 * map from appParams, userParams or logParams, adds its own fields and hands it to post, along
 * with a result type that decides what the success callback carries. onServerResponse reads the
 * reply's code: a non-zero code becomes a BaseResult error, and a zero code yields the message
 * text, a filled Account or a WebViewUrl. downloadBytes is the one blocking call, waiting on a
 * RequestFuture for raw bytes.
 */
package com.evdavan.sdktv.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.LogParams;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户服务器、统计日志服务器和图片的网络请求。
 * 请求以表单POST发送，服务器返回 {"code":0,"message":"","result":...}；
 * 结果在主线程回调：code为0时 onSuccessResponse，其他code时 onErrorResponse(BaseResult)，网络错误时 onErrorResponse(VolleyError)。
 */
public class DownloadManager {
    /**
     * The tag is the class's canonical name, and output only appears once Log.setDebug(true) has
     * been called.
     */
    private static final Log mLog = Log.getLog(DownloadManager.class.getCanonicalName());

    /** 成功时回调服务器的message */
    private static final int RESULT_MESSAGE = 0;
    /** 成功时回调Account */
    private static final int RESULT_ACCOUNT = 1;
    /** 成功时回调WebViewUrl */
    private static final int RESULT_WEBVIEW_URL = 2;

    /**
     * Created on the first getInstance call, and only that call's Context is used; contexts passed
     * on later calls are ignored.
     */
    private static DownloadManager INSTANCE;

    private final Context mContext;

    private final RequestQueue mRequestQueue;

    /**
     * synchronized so two threads calling at the same time cannot each build a manager and a
     * second request queue.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager(context);
        }
        return INSTANCE;
    }

    private DownloadManager(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // never holds on to an Activity.
        mContext = context.getApplicationContext();
        // One queue serves every request this manager makes, including the blocking downloads.
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    public void getWebViewUrl(INetworkStatus listener, int requestId) {
        // Needs only the app and channel ids; on success the content is a WebViewUrl built from
        // the reply's result object.
        post(listener, requestId, DownloadParams.NEW_GET_WEBVIEW_URL, appParams(), RESULT_WEBVIEW_URL, null);
    }

    public void validateToken(INetworkStatus listener, int requestId, Account account) {
        // Sends the account's userId and token; on success the content is just the server's
        // message string.
        post(listener, requestId, DownloadParams.NEW_TOKEN_VALIDATE, userParams(account), RESULT_MESSAGE, null);
    }

    /**
     * 用服务器返回的信息填充传入的account，并回调该对象
     */
    public void getUserInfo(INetworkStatus listener, int requestId, Account account) {
        // Because the account is passed through to onServerResponse, fillAccount writes into this
        // same object, and any field missing from the reply keeps the value the account already
        // had.
        post(listener, requestId, DownloadParams.NEW_GET_USER_INFO, userParams(account), RESULT_ACCOUNT, account);
    }

    public void tempLogin(INetworkStatus listener, int requestId) {
        Map<String, String> params = appParams();
        // The device id, MAC and device name are sent alongside the app ids; FormRequest drops any
        // of them that come back null.
        params.put(DownloadParams.REQUEST_PARAM_DEVIECEID, DeviceUtil.getDeviceId(mContext));
        params.put(DownloadParams.REQUEST_PARAM_MAC, DeviceUtil.getMac(mContext));
        params.put(DownloadParams.REQUEST_PARAM_DEVICENAME, DeviceUtil.getDeviceName());
        // No account is passed, so a successful reply is filled into a new Account object.
        post(listener, requestId, DownloadParams.NEW_TEMP_LOGIN, params, RESULT_ACCOUNT, null);
    }

    public void secureLogin(INetworkStatus listener, int requestId, String username, String password) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_USERNAME, username);
        params.put(DownloadParams.REQUEST_PARAM_PASSWORD, password);
        // Credentials go as plain form fields in the POST body; a successful login yields a new
        // filled Account.
        post(listener, requestId, DownloadParams.NEW_LOGIN_ACCOUNT, params, RESULT_ACCOUNT, null);
    }

    public void registerAccount(INetworkStatus listener, int requestId, String phoneOrEmail, String nickname, String password) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_USERNAME, phoneOrEmail);
        params.put(DownloadParams.REQUEST_PARAM_NICKNAME, nickname);
        params.put(DownloadParams.REQUEST_PARAM_PASSWORD, password);
        post(listener, requestId, DownloadParams.NEW_REGISTER_ACCOUNT, params, RESULT_ACCOUNT, null);
    }

    /**
     * 帐号已存在时返回错误码10008
     */
    public void checkRegisterUserName(INetworkStatus listener, int requestId, String name) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_USERNAME, name);
        // A name that is already taken arrives through onErrorResponse(BaseResult) with the
        // server's code, not through onSuccessResponse.
        post(listener, requestId, DownloadParams.NEW_CHECK_REGISTER_USERNAME, params, RESULT_MESSAGE, null);
    }

    public void sendPhoneCaptchaWithOutLogin(INetworkStatus listener, int requestId, String phone) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_CELLPHONE, phone);
        post(listener, requestId, DownloadParams.NEW_SEND_PHONE_NUMBER_WITHOUT_LOGIN, params, RESULT_MESSAGE, null);
    }

    public void sendEmailCaptchaWithOutLogin(INetworkStatus listener, int requestId, String email) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_EMAIL, email);
        post(listener, requestId, DownloadParams.NEW_TO_REBIND_SEND_EMAIL_CAPTCHA, params, RESULT_MESSAGE, null);
    }

    public void checkPhoneCaptchaWithoutLogin(INetworkStatus listener, int requestId, String phone, String code) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_CELLPHONE, phone);
        params.put(DownloadParams.REQUEST_PARAM_CAPTCHA, code);
        post(listener, requestId, DownloadParams.NEW_CHECK_PHONE_CAPTCHA_WITHOUT_LOGIN, params, RESULT_MESSAGE, null);
    }

    public void checkEmailCaptchaWithOutLogin(INetworkStatus listener, int requestId, String email, String code) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_EMAIL, email);
        params.put(DownloadParams.REQUEST_PARAM_CAPTCHA, code);
        post(listener, requestId, DownloadParams.NEW_FORGETPASSWORD_CHECK_EMAIL_CAPTCHA, params, RESULT_MESSAGE, null);
    }

    public void sendPhoneCaptchaWithLogin(INetworkStatus listener, int requestId, String phone, Account account) {
        Map<String, String> params = userParams(account);
        params.put(DownloadParams.REQUEST_PARAM_CELLPHONE, phone);
        // Logged-in variant: userParams adds the userId and token to the phone number being sent a
        // captcha.
        post(listener, requestId, DownloadParams.NEW_SEND_PHONE_NUMBER_WITH_LOGIN, params, RESULT_MESSAGE, null);
    }

    public void sendEmailCaptchaWithLogin(INetworkStatus listener, int requestId, String email, Account account, Context context) {
        Map<String, String> params = userParams(account);
        params.put(DownloadParams.REQUEST_PARAM_EMAIL, email);
        post(listener, requestId, DownloadParams.NEW_TO_PERFECT_SEND_EMAIL, params, RESULT_MESSAGE, null);
    }

    public void checkPhoneCaptchaToBind(INetworkStatus listener, int requestId, String newPhone, String oldPhone, String code, Account account, Context context) {
        Map<String, String> params = userParams(account);
        params.put(DownloadParams.REQUEST_PARAM_NEWCELLPHONE, newPhone);
        params.put(DownloadParams.REQUEST_PARAM_OLDCELLPHONE, oldPhone);
        params.put(DownloadParams.REQUEST_PARAM_CAPTCHA, code);
        // Sends the new phone, the old phone and the captcha in one request, together with the
        // user's id and token.
        post(listener, requestId, DownloadParams.NEW_CHECK_PHONE_CAPTCHA_ANDBIND, params, RESULT_MESSAGE, null);
    }

    public void checkEmailCaptchaToBind(INetworkStatus listener, int requestId, String newEmail, String oldEmail, String code, Account account, Context context) {
        Map<String, String> params = userParams(account);
        params.put(DownloadParams.REQUEST_PARAM_NEWEMAIL, newEmail);
        params.put(DownloadParams.REQUEST_PARAM_OLDEMAIL, oldEmail);
        params.put(DownloadParams.REQUEST_PARAM_CAPTCHA, code);
        post(listener, requestId, DownloadParams.NEW_CHECK_EMAIL_CAPTCHA_ANDBIND, params, RESULT_MESSAGE, null);
    }

    public void changePassword(INetworkStatus listener, int requestId, String oldPwd, String newPwd, Account account, Context context) {
        Map<String, String> params = userParams(account);
        params.put(DownloadParams.REQUEST_PARAM_OLD_PASSWORD, oldPwd);
        params.put(DownloadParams.REQUEST_PARAM_NEW_PASSWORD, newPwd);
        // Needs both the old and the new password plus the logged-in user's id and token; success
        // carries only the message.
        post(listener, requestId, DownloadParams.NEW_UPDATE_PASSWORD, params, RESULT_MESSAGE, null);
    }

    public void changePasswordByPhone(INetworkStatus listener, int requestId, String phone, String newPwd) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_CELLPHONE, phone);
        params.put(DownloadParams.REQUEST_PARAM_NEW_PASSWORD, newPwd);
        // Not logged in, so only the app ids and the phone are sent with the new password.
        post(listener, requestId, DownloadParams.NEW_UPDATE_PWD_BY_PHONE, params, RESULT_MESSAGE, null);
    }

    public void changePasswordByEmail(INetworkStatus listener, int requestId, String email, String newPwd) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_EMAIL, email);
        params.put(DownloadParams.REQUEST_PARAM_NEW_PASSWORD, newPwd);
        post(listener, requestId, DownloadParams.NEW_UPDATE_PWD_BY_EMAIL, params, RESULT_MESSAGE, null);
    }

    /**
     * 临时帐号完善为自有帐号：帐号名、手机或邮箱、昵称取自account
     */
    public void updateAccount(INetworkStatus listener, int requestId, Context context, Account account, String password) {
        Map<String, String> params = userParams(account);
        // Every profile field comes from the account; any getter that returns null is dropped by
        // FormRequest and not sent at all.
        params.put(DownloadParams.REQUEST_PARAM_USERNAME, account.getUserAccount());
        params.put(DownloadParams.REQUEST_PARAM_CELLPHONE, account.getUserPhone());
        params.put(DownloadParams.REQUEST_PARAM_EMAIL, account.getUserEmail());
        params.put(DownloadParams.REQUEST_PARAM_NICKNAME, account.getUserNickname());
        params.put(DownloadParams.REQUEST_PARAM_PASSWORD, password);
        post(listener, requestId, DownloadParams.NEW_COMPLETE_ACCOUNT, params, RESULT_MESSAGE, null);
    }

    public void uploadOperatorAction(INetworkStatus listener, int requestId, LogParams logParams, String action, Account account) {
        Map<String, String> params = logParams(logParams, account);
        // The action name is sent next to the device and app details that logParams collected.
        params.put("action", action);
        post(listener, requestId, DownloadParams.APP_OPERATION, params, RESULT_MESSAGE, null);
    }

    public void uploadSdkInitLog(INetworkStatus listener, int requestId) {
        Map<String, String> params = appParams();
        // Apart from the app and channel ids, the device's unique id is the only field this
        // start-up log sends.
        params.put("uniqueId", DeviceUtil.getUniqueId(mContext));
        post(listener, requestId, DownloadParams.SDK_START_LOG, params, RESULT_MESSAGE, null);
    }

    /**
     * errorMessage 为 gzip 后 Base64 编码的错误信息
     */
    public void uploadErrorLog(INetworkStatus listener, int requestId, LogParams logParams, String errorMessage, Account account) {
        Map<String, String> params = logParams(logParams, account);
        // The already-encoded error text is sent as a single "error" form field next to the device
        // details.
        params.put("error", errorMessage);
        post(listener, requestId, DownloadParams.ERROR, params, RESULT_MESSAGE, null);
    }

    /**
     * 同步下载，不能在主线程调用；失败时返回null
     */
    public byte[] downloadBytes(String url) {
        // The future acts as the request's error listener and also receives successes through
        // deliverResponse, so get() returns either the bytes or an exception.
        final RequestFuture<byte[]> future = RequestFuture.newFuture();
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, future) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // The body is returned byte for byte with no charset decoding, so images and other
                // binary data come back intact.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                // Request leaves deliverResponse abstract, so success has to be forwarded to the
                // future by hand.
                future.onResponse(response);
            }
        };
        // Zero retries, so one attempt of at most TIMEOUT_MS is made before Volley reports
        // failure.
        request.setRetryPolicy(new DefaultRetryPolicy(FormRequest.TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Linking the request to the future lets cancelling the future cancel the queued request
        // as well.
        future.setRequest(request);
        mRequestQueue.add(request);
        try {
            // Volley posts results to the main thread, so waiting here on the main thread would
            // block that delivery until the timeout ran out.
            return future.get(FormRequest.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout, an interruption and a wrapped Volley error all end up here, and all of
            // them return null.
            mLog.e("downloadBytes " + url + ": " + e);
            return null;
        }
    }

    /**
     * A new HashMap is built on every call, so each request method can add its own keys without
     * touching other requests; appId and channelId come from the CoreTVPlatform singleton as
     * strings.
     */
    private Map<String, String> appParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(DownloadParams.REQUEST_PARAM_APPID, String.valueOf(CoreTVPlatform.getInstance().getAppId()));
        params.put(DownloadParams.REQUEST_PARAM_CHANNELID, String.valueOf(CoreTVPlatform.getInstance().getChannelId()));
        return params;
    }

    /**
     * The account must be non-null here, since its userId and token are read straight away.
     */
    private Map<String, String> userParams(Account account) {
        Map<String, String> params = appParams();
        params.put(DownloadParams.REQUEST_PARAM_USERID, String.valueOf(account.getUserId()));
        params.put(DownloadParams.REQUEST_PARAM_TOKEN, account.getUserToken());
        return params;
    }

    /**
     * The account is optional and only adds userId when present, but log must be non-null; numeric
     * fields go through String.valueOf, while null string fields are stripped later by
     * FormRequest.
     */
    private Map<String, String> logParams(LogParams log, Account account) {
        Map<String, String> params = appParams();
        if (account != null) {
            params.put(DownloadParams.REQUEST_PARAM_USERID, String.valueOf(account.getUserId()));
        }
        params.put("ip", log.getIp());
        params.put("appVersion", log.getAppVersion());
        params.put("deviceId", log.getDeviceId());
        params.put("subscriberId", log.getSubscriberId());
        params.put("mac", log.getMac());
        params.put("extid", log.getExtid());
        params.put("deviceModel", log.getDeviceModel());
        params.put("deviceSys", log.getDeviceSys());
        params.put("deviceCarrier", log.getDeviceCarrier());
        params.put("breakout", String.valueOf(log.getBreakout()));
        params.put("freeMemory", String.valueOf(log.getFreeMemory()));
        params.put("totalMemory", String.valueOf(log.getTotalMemory()));
        params.put("freeDisk", String.valueOf(log.getFreeDisk()));
        params.put("totalDisk", String.valueOf(log.getTotalDisk()));
        params.put("PPI", log.getPPI());
        params.put("network", log.getNetwork());
        params.put("phoneNum", log.getPhoneNum());
        params.put("uniqueId", log.getUniqueId());
        params.put("sdkVersion", log.getSdkVersion());
        params.put("SSID", log.getSSID());
        params.put("BSSID", log.getBSSID());
        params.put("deviceName", log.getDeviceName());
        return params;
    }

    private void post(final INetworkStatus listener, final int requestId, String url, Map<String, String> params,
                      final int resultType, final Account account) {
        // Only the parameter names are logged, so values such as passwords and tokens never reach
        // the log.
        mLog.d("post " + url + " " + params.keySet());
        // FormRequest removes the null values from this same map before sending it.
        mRequestQueue.add(new FormRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley runs this on the main thread, so every callback onServerResponse makes
                // also runs there.
                onServerResponse(listener, requestId, response, resultType, account);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLog.e("request " + requestId + " failed: " + error);
                // Transport failures, timeouts and non-2xx HTTP replies are passed on unchanged as
                // the VolleyError overload.
                listener.onErrorResponse(requestId, error);
            }
        }));
    }

    /**
     * Turns one reply body into exactly one callback: BaseResult for a server error code,
     * ParseError for malformed JSON, or success with content chosen by resultType.
     */
    private void onServerResponse(INetworkStatus listener, int requestId, String response, int resultType, Account account) {
        Object content;
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when "code" is missing or not numeric, and that case is reported as a
            // ParseError.
            int code = json.getInt("code");
            // optString gives an empty string when the reply has no message, so the message is
            // never null.
            String message = json.optString("message");
            // A non-success code returns here for every result type, so "result" is never read
            // from a failed reply.
            if (code != DownloadParams.HttpResponseCode.SUCCEED) {
                BaseResult result = new BaseResult();
                result.setCode(code);
                result.setMessage(message);
                listener.onErrorResponse(requestId, result);
                return;
            }
            switch (resultType) {
                case RESULT_ACCOUNT:
                    // With no account supplied a new one is filled; for example, a reply result of
                    // {"userId":5} on a new Account sets only the id.
                    content = fillAccount(account == null ? new Account() : account, json.getJSONObject("result"));
                    break;
                case RESULT_WEBVIEW_URL:
                    // The WebViewUrl receives the result object re-serialised as JSON text, not
                    // the JSONObject itself.
                    content = new WebViewUrl(json.getJSONObject("result").toString());
                    break;
                default:
                    // RESULT_MESSAGE and any unknown result type both deliver the message string.
                    content = message;
                    break;
            }
        } catch (JSONException e) {
            // Covers a body that is not JSON as well as a missing or non-object "result";
            // ParseError is a VolleyError, so it uses the network-error overload.
            listener.onErrorResponse(requestId, new ParseError(e));
            return;
        }
        // Kept outside the try, so the success callback runs only once the content is fully built,
        // and exceptions the listener throws are not reported as parse errors.
        listener.onSuccessResponse(requestId, content);
    }

    /**
     * Only userId is required; every other field falls back to the account's current value, so a
     * partial reply never erases data already held.
     */
    private static Account fillAccount(Account account, JSONObject result) throws JSONException {
        // getInt is the only call here that can throw, and it runs first, so a reply without
        // userId leaves the account completely unchanged.
        account.setUserId(result.getInt(DownloadParams.RESPONSE_PARAM_USER_ID));
        account.setUserToken(result.optString(DownloadParams.REQUEST_PARAM_TOKEN, account.getUserToken()));
        account.setUserNickname(result.optString(DownloadParams.REQUEST_PARAM_NICKNAME, account.getUserNickname()));
        account.setUserAccount(result.optString(DownloadParams.REQUEST_PARAM_USERNAME, account.getUserAccount()));
        account.setUserPhone(result.optString(DownloadParams.REQUEST_PARAM_CELLPHONE, account.getUserPhone()));
        account.setUserEmail(result.optString(DownloadParams.REQUEST_PARAM_EMAIL, account.getUserEmail()));
        return account;
    }
}
