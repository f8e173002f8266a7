/*
 * Implements the game-facing login, logout, account switch and payment flow as one shared instance
 * whose state lives in static fields read by asynchronous callbacks. doLogin either starts
 * auto-login or opens a login screen chosen by whether stored accounts exist. Auto-login validates
 * the stored token and then fetches user info over the network. Replies come back through the
 * INetworkStatus methods, keyed by request id, and end in onFinishLoginProgress, which reports the
 * outcome to the registered ILoginListener. The isLogining flag blocks a second doLogin until the
 * current attempt is resolved.
 */
package com.evdavan.sdktv.evdavan;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.ILoginListener;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.OnPayProcessListener;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.log.PlatformLog;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;
import com.evdavan.sdktv.ui.person.FragmentPerfectAccount;
import com.evdavan.sdktv.ui.person.FragmentUserCenter;
import com.evdavan.sdktv.util.DialogUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.util.List;

public class GameCommonI implements IGameCommon, INetworkStatus {
    private final static Log mLog = Log.getLog(GameCommonI.class.getCanonicalName());

    /**
     * Ids of the two chained auto-login requests: validation runs first, and its success triggers
     * the user-info request.
     */
    private static final int NETRESPONSE_VALIDATE = 1;
    private static final int NETRESPONSE_USERINFO = 2;

    /**
     * Outcome codes handed to gotoLoginInterface to choose between reporting success and opening a
     * login screen.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAIL_HAS_ACCOUNT_LIST = 2;
    private static final int LOGIN_FAIL_NO_ACCOUNT = 3;

    /**
     * Context from the latest doLogin or switchAccount call; the network callbacks and
     * gotoLoginInterface use it.
     */
    private static Context mContext;
    /**
     * Stored account under auto-login, reused by both chained requests and passed on once user
     * info arrives.
     */
    private static Account mCurrentAccount;
    /**
     * Set only by doLogin and read by logoutAccount to decide whether to reopen a login screen.
     */
    private static LoginType mCurrentLoginType;
    /**
     * Replaced by each doLogin or switchAccount call; onFinishLoginProgress throws if it was never
     * set.
     */
    private static ILoginListener mILoginListener;
    /**
     * Set by a payment call that passes its checks and read by finishPay; a later payment replaces
     * it.
     */
    private static OnPayProcessListener mOnPayProcessListener;
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final GameCommonI INSTANCE = new GameCommonI();

    /**
     * Static flag that enableLoginKeyBack turns on; nothing here turns it off.
     */
    private static boolean enableLoginKeyback = false;

    public static GameCommonI getInstance() {
        return INSTANCE;
    }

    @Override
    public Account getCurrentAccount(Context context) {
        return CoreTVPlatform.getInstance().getCurrentAccount(context);
    }

    @Override
    public int getLoginStatus(Context context) {
        return CoreTVPlatform.getInstance().getLoginStatus(context);
    }

    @Override
    public void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener) {
        // Defaults to auto-login, which tries the stored account's token before showing any
        // screen.
        doLogin(context, loginType, iLoginListener, true);
    }

    /**
     * Set when an attempt starts and cleared on each way it ends: the synchronous screen and
     * failure branches, user-info success, and both error callbacks. Validation success keeps it
     * set while user info is fetched.
     */
    private boolean isLogining = false;

    @Override
    public void doLogin(Context context, LoginType loginType, ILoginListener iLoginListener, boolean isAutoLogin) {
        //判断是否正在登陆中...防止多次登陆
        if (isLogining) {
            // A call made during an attempt is ignored entirely: its listener and context are not
            // stored, and it gets no callback.
            return;
        }
        isLogining = true;

        mCurrentLoginType = loginType;
        mILoginListener = iLoginListener;
        mContext = context;

        // App info is registered through CoreTVPlatform by initAppInfo; without it the attempt
        // fails at once.
        if (CoreTVPlatform.getInstance().isExistAppInfo()) {
            if (NetworkUtil.getInstance(context).checkNetworkState()) {
                if (isAutoLogin) {
                    //存在用户信息，自动登陆
                    mCurrentAccount = DatabaseManager.getInstance(context).getCurrentLoginAccount();
                    // Without a stored token the attempt falls through to the account-list check
                    // below.
                    if (mCurrentAccount != null && !TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                        DownloadManager.getInstance(context).validateToken(this, NETRESPONSE_VALIDATE, mCurrentAccount);
                        // Returns with isLogining still set; the network callbacks finish the
                        // attempt.
                        return;
                    }
                }
                // A null list, returned when the query fails, is handled like an empty one.
                List<Account> accountList = DatabaseManager.getInstance(context).getAccountList();
                if (accountList != null && !accountList.isEmpty()) {
                    //有选择登录的列表
                    gotoLoginInterface(LOGIN_FAIL_HAS_ACCOUNT_LIST, context);
                } else {
                    //不存在用户信息，需要进入快速注册入口
                    gotoLoginInterface(LOGIN_FAIL_NO_ACCOUNT, context);
                }
                // The flag is cleared as soon as a screen is started; this method does not wait
                // for the screen to close.
                isLogining = false;
            } else {
                // checkNetworkState has shown the no-network toast; the listener hears a failure.
                isLogining = false;
                onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
            }
        } else {
            isLogining = false;
            ResourceUtil.init(context);
            ToastManager.makeToast(context, ResourceUtil.getResString("lib_app_error"));
            onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
        }
    }

    private void gotoLoginInterface(int type, Context context) {
        // Only LOGIN_SUCCESS reports to the listener here; the other two codes start a login
        // screen through mContext.
        switch (type) {

            case LOGIN_SUCCESS:
                onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_SUCCESS);
                break;

            case LOGIN_FAIL_HAS_ACCOUNT_LIST:
                mContext.startActivity(ActivityLoginSelector.getIntent(mContext));
                break;

            case LOGIN_FAIL_NO_ACCOUNT:
                mContext.startActivity(ActivityLoginQuick.getIntent(mContext));
                break;

            default:
                break;
        }
    }


    public void onFinishLoginProgress(PlatformType platformType) {
        switch (platformType) {
            case PLATFORM_LOGIN_SUCCESS:
                mLog.d("PLATFORM_LOGIN_SUCCESS");
                PlatformLog.getInstance().uploadOperatorLog(mContext, "login");
                // The welcome dialog dereferences the current account from CoreTVPlatform, so one
                // must be stored before success is reported.
                checkAccount(mContext);
                break;
            case PLATFORM_LOGIN_FAIL:
                mLog.d("PLATFORM_LOGIN_FAIL");
                break;
            case PLATFORM_LOGIN_CANCEL:
                mLog.d("PLATFORM_LOGIN_CANCEL");
                break;
            case PLATFORM_HIDDEN:
                mLog.d("PLATFORM_HIDDEN");
                break;
            case PLATFORM_LOGOUT:
                mLog.d("PLATFORM_LOGOUT");
                break;
            default:
                throw new IllegalArgumentException("platformType is error!");
        }
        // Checked after the per-type handling, so a success still uploads its log and shows the
        // dialog before a missing listener throws.
        if (mILoginListener == null) {
            throw new IllegalArgumentException("mILoginListener is null!");
        }
        mILoginListener.onFinishLoginProgress(platformType);
    }

    @Override
    public void logoutAccount(Context context) {
        // With no logged-in account the method does nothing, not even a listener callback.
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            PlatformLog.getInstance().uploadOperatorLog(context, "exit", account);
            // Marks the account logged out and records it as the last login account before the
            // in-memory account is cleared.
            DatabaseManager.getInstance(context).accountLogout(account);
            CoreTVPlatform.getInstance().setCurrentAccount(null);
            // The listener hears about the logout before any login screen opens.
            onFinishLoginProgress(PlatformType.PLATFORM_LOGOUT);
            // mCurrentLoginType comes only from doLogin, so this needs an earlier doLogin; a
            // switch on null throws NullPointerException.
            switch (mCurrentLoginType) {
                // Only GAME_LOGIN sessions are sent back to a login screen; other types leave that
                // to the caller.
                case GAME_LOGIN:
                    List<Account> accountList = DatabaseManager.getInstance(context).getAccountList();
                    if (accountList.isEmpty()) {
                        context.startActivity(ActivityLoginQuick.getIntent(context));
                    } else {
                        context.startActivity(ActivityLoginSelector.getIntent(context));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void switchAccount(Context context, ILoginListener iLoginListener) {
        // Unlike logoutAccount, this replaces the listener and context, uploads no exit log and
        // opens a login screen whatever the login type.
        mILoginListener = iLoginListener;
        mContext = context;

        Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            DatabaseManager.getInstance(context).accountLogout(account);
            CoreTVPlatform.getInstance().setCurrentAccount(null);
            onFinishLoginProgress(PlatformType.PLATFORM_LOGOUT);
            List<Account> accountList = DatabaseManager.getInstance(context).getAccountList();
            if (accountList.isEmpty()) {
                context.startActivity(ActivityLoginQuick.getIntent(context));
            } else {
                context.startActivity(ActivityLoginSelector.getIntent(context));
            }
        }
    }

    @Override
    public void checkAccount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        showWelcomeDialog(context);
    }

    private void showWelcomeDialog(Context context) {
        // Reads the nickname from the current account, which must be non-null here.
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
        Dialog dialog = DialogUtil.createWelcomeDialog(context,
                String.format(ResourceUtil.getResString("lib_welcome_login"), account.getUserNickname()));
        // A Handler built here posts to the calling thread's Looper, so the caller must be on a
        // thread that has one, such as the main thread. The dialog is dismissed after 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.dismiss();
            }
        }, 5000);
    }

    @Override
    public void startIndividualCenter(Context context) {
        // Requires a logged-in account, since the result is dereferenced directly; a platform
        // value of -1 opens FragmentPerfectAccount instead of the user center.
        if (getCurrentAccount(context).getUserPlatform() == -1) {
            context.startActivity(ActivityBase.getIntent(context, FragmentPerfectAccount.class));
        } else {
            context.startActivity(ActivityBase.getIntent(context, FragmentUserCenter.class));
        }
    }

    @Override
    public int getAppId() {
        return CoreTVPlatform.getInstance().getAppId();
    }

    @Override
    public int getChannelId() {
        return CoreTVPlatform.getInstance().getChannelId();
    }

    @Override
    public void payment(Order order,final Context context, OnPayProcessListener onPayProcessListener) {
        // Payment proceeds only with a logged-in account, registered app info and an order;
        // otherwise the listener is neither stored nor called.
        Account account = getCurrentAccount(context);
        if (account != null && CoreTVPlatform.getInstance().getAppInfo() != null
                && order != null) {
           mOnPayProcessListener = onPayProcessListener;

            // The account's id and token go with the order; PayManager reports back through the
            // two listeners below.
            PayManager.getInstance().toPay(context, order, account.getUserId(), account.getUserToken(), new PayManager.TokenCheckListener() {
                @Override
                public void onTokenInvalid() {
                    // An invalid token ends the session through logoutAccount, which also notifies
                    // the login listener.
                    logoutAccount(context);
                }
            }, new PayManager.PayListener() {
                @Override
                public void onPayOrderResult(int result) {
                    // Results reach the game through finishPay and the listener stored above.
                    finishPay(result);
                }
            });
        } else {
            if (account == null) {
                Toast.makeText(context, ResourceUtil.getResString("lib_no_user_login"), Toast.LENGTH_LONG).show();
            }
            mLog.e("not login or no AppInfo or no Order");
        }
    }

    @Override
    public void enableLoginKeyBack() {
        enableLoginKeyback = true;
    }

    @Override
    public boolean getLoginKeyBackStatus() {
        return enableLoginKeyback;
    }

    private void finishPay(int result) {
        if (mOnPayProcessListener != null) {
            mOnPayProcessListener.finishPayProcess(result);
        } else {
            mLog.e("OnPayProcessListener is null");
        }
    }

    @Override
    public void onSuccessResponse(int id, Object data) {

        switch (id) {
            case NETRESPONSE_VALIDATE:
                mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
                // Token accepted: user info is fetched for the same account, and isLogining stays
                // set until that reply.
                DownloadManager.getInstance(mContext).getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
                break;

            case NETRESPONSE_USERINFO:
                mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
                // The account is passed to AccountManager before success is reported and the
                // welcome dialog is shown.
                AccountManager.getInstance().updateLoginAccount(mContext, mCurrentAccount);
                gotoLoginInterface(LOGIN_SUCCESS, mContext);
                isLogining = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult baseResult) {
        switch (id) {
            case NETRESPONSE_VALIDATE:
                mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
                // Rejected token: the same screen choice doLogin makes when auto-login is not
                // possible.
                List<Account> accountList = DatabaseManager.getInstance(mContext).getAccountList();
                if (accountList != null && !accountList.isEmpty()) {
                    //有选择登录的列表
                    gotoLoginInterface(LOGIN_FAIL_HAS_ACCOUNT_LIST, mContext);
                } else {
                    //不存在用户信息，需要进入快速注册入口
                    gotoLoginInterface(LOGIN_FAIL_NO_ACCOUNT, mContext);
                }
                isLogining = false;
                break;

            case NETRESPONSE_USERINFO:
                mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
                // As for a rejected token, the account-list screen is shown; auto-login read a
                // stored account, so the list is not empty.
                gotoLoginInterface(LOGIN_FAIL_HAS_ACCOUNT_LIST, mContext);
                isLogining = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // A transport error ends the login attempt: the flag is reset so doLogin can be called
        // again, a toast is shown and the listener hears a failure.
        isLogining = false;
        // The toast needs a context, but the listener is called regardless, for any request id.
        if (mContext != null) {
            ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
        }
        onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
    }
}
