/*
 * Runs a login screen that preselects a saved account, lets the user pick or delete other saved
 * accounts from a popup list, and then logs in with the chosen one. onCreate maps the views, and
 * initData loads the stored accounts and the last-login account, builds the adapter and popup, and
 * wires the listeners. The login button starts a temporary login when there is no account or
 * token, and otherwise validates the token. A successful validation chains to a user-info request.
 * A successful temporary login or user-info request stores the account, reports login success
 * through GameCommonI and closes the screen. A failed validation restarts login through the layout
 * matching the account's platform.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBaseISystemClick;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;
import com.evdavan.sdktv.view.ViewGroupThirdLoginLayout;
import com.evdavan.sdktv.view.ViewPopUpWindows;

import java.util.List;

public class ActivityLoginSelector extends ActivityBaseISystemClick implements AccountAdapter.IAccountDeleteListener, AccountAdapter.IAccountClickListener,
        INetworkStatus {

    /**
     * The logger is created under ActivityLoginQuick's canonical name, so this activity's debug
     * lines appear under that tag.
     */
    private static Log mLog = Log.getLog(ActivityLoginQuick.class.getCanonicalName());

    @ViewMapping(mapName = "username_logo", mapType = "id")
    private ImageView mLoginLogo;

    @ViewMapping(mapName = "login_selector_usernames", mapType = "id")
    private TextView mLoginSelector;

    @ViewMapping(mapName = "login_selector_flag", mapType = "id")
    private ImageView mLoginSelectorFlag;

    @ViewMapping(mapName = "login_selector_usernames_layout", mapType = "id")
    private RelativeLayout mLoginAnchor;

    @ViewMapping(mapName = "third_login_evdavan", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutEvdavan;

    @ViewMapping(mapName = "third_login_qq", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutQq;

    @ViewMapping(mapName = "third_login_sina", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutSina;

    @ViewMapping(mapName = "third_login_wanmei", mapType = "id")
    private ViewGroupThirdLoginLayout mLayoutWanmei;

    @ViewMapping(mapName = "login_selector_button", mapType = "id")
    private Button mLoginButton;

    /**
     * Stored accounts from the database; the same list is handed to the adapter, so popup
     * positions index directly into it.
     */
    private List<Account> mAccountsList;

    private AccountAdapter mAccountAdapter;

    private ViewPopUpWindows mSelectAccountPopupWindow;

    /**
     * Account the login button acts on; null makes the button start a temporary login instead of
     * validating a token.
     */
    private Account mCurrentAccount;

    /**
     * Request ids passed to DownloadManager and handed back to onSuccessResponse/onErrorResponse
     * to tell the three calls apart.
     */
    private static final int NETRESPONSE_TEMP_LOGIN = 1;

    private static final int NETRESPONSE_VALIDATE = 2;

    private static final int NETRESPONSE_USERINFO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which uses the @ViewMapping fields; without the mapping they
        // would still be null.
        ViewMappingUtil.mapActivityView(this, ResourceUtil.getResLayoutId("lib_activity_login_selector"));
        initData();
    }

    private void initData() {
        mAccountsList = DatabaseManager.getInstance(this).getAccountList();
        // The last-login account is preferred; only when none is recorded does the first stored
        // account get used, e.g. two stored accounts and no last login shows list entry 0.
        mCurrentAccount = AccountManager.getInstance().getLastLoginAccount(this);

        if (mCurrentAccount == null && mAccountsList != null && mAccountsList.size() > 0) {
            mCurrentAccount = mAccountsList.get(0);
        }
        updateLoginInfor(mCurrentAccount);

        mAccountAdapter = new AccountAdapter(this);
        mAccountAdapter.setAdapterData(mAccountsList);
        mAccountAdapter.setOnItemDeleteListener(this);
        mAccountAdapter.setOnItemClickListener(this);
        mSelectAccountPopupWindow = new ViewPopUpWindows(this);
        mSelectAccountPopupWindow.setAdapter(mAccountAdapter);

        // When the popup closes for any reason, the arrow flips back up and the popup height is
        // reset to 0.
        mSelectAccountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLoginSelectorFlag.setImageResource(ResourceUtil.getResDrawableId("lib_select_up"));
                mSelectAccountPopupWindow.setPopupWindowHeight(0);
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the network check fails, this click sends no request.
                if (NetworkUtil.getInstance(ActivityLoginSelector.this).checkNetworkState()) {
                    // An empty or missing token means there is nothing to validate, so a temporary
                    // account is requested; otherwise the stored token is checked first.
                    if (mCurrentAccount == null || TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                        DownloadManager.getInstance(v.getContext()).tempLogin(ActivityLoginSelector.this, NETRESPONSE_TEMP_LOGIN);
                    } else if (!TextUtils.isEmpty(mCurrentAccount.getUserToken())) {
                        DownloadManager.getInstance(v.getContext()).validateToken(ActivityLoginSelector.this, NETRESPONSE_VALIDATE, mCurrentAccount);
                    }
                }
            }
        });

        // 设置焦点变化事件
        mLoginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * @param v
             * @param hasFocus hasFocus==true时进入聚焦状态，否则脱离聚焦
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLoginButton.setBackgroundResource(ResourceUtil.getResDrawableId("lib_login_quick_button_press"));
                } else {
                    mLoginButton.setBackgroundResource(ResourceUtil.getResDrawableId("lib_login_quick_button_normal"));
                }
            }
        });
        // Gives the button initial focus, which also fires the focus listener above and shows the
        // pressed background.
        mLoginButton.requestFocus();

        mLoginSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points down while the list is open; the dismiss listener restores it.
                mLoginSelectorFlag.setImageResource(ResourceUtil.getResDrawableId("lib_select_down"));
                showSelectAccountPopWindow();
            }
        });
    }

    /**
     * Shows the account's nickname and platform icon; a null account clears the name and falls
     * back to the evdavan icon.
     */
    private void updateLoginInfor(Account account) {
        if (account != null) {
            mLoginSelector.setText(account.getUserNickname());
            // Platform -1 (temporary login) and 0 share the evdavan icon; any other value leaves the
            // previous icon in place.
            switch (account.getUserPlatform()) {
                case -1:
                case 0:

                    mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_evdavan"));
                    break;
                case 1:
                    mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_qq"));
                    break;
                case 2:
                    mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_sina"));
                    break;
                case 3:
                    mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_wanmei"));
                    break;
            }
        } else {
            mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_evdavan"));
            mLoginSelector.setText("");
        }

    }

    private void showSelectAccountPopWindow() {

        // The popup is only shown when there are stored accounts, sized to the anchor layout's
        // current width.
        if (mAccountsList != null && mAccountsList.size() > 0) {
            mSelectAccountPopupWindow.setPopupWindowWidth(mLoginAnchor.getWidth());
            mSelectAccountPopupWindow.showAndHideInMiddle(mLoginAnchor);
        }

    }

    /**
     * Called by the adapter after an account is deleted. A deleted account that is the current one
     * is matched by user id, and the display and mCurrentAccount are cleared, so the next login
     * click starts a temporary login. When the shared list is empty, this screen is replaced by
     * ActivityLoginQuick. The popup is hidden in every case.
     */
    @Override
    public void onItemAccountDelete(Account account) {

        if (mCurrentAccount != null && mCurrentAccount.getUserId() == account.getUserId()) {
            mLoginLogo.setImageResource(ResourceUtil.getResDrawableId("lib_login_normal_icon_evdavan"));
            mLoginSelector.setText("");
            mCurrentAccount = null;
        }
        if (mAccountsList.size() == 0) {
            Intent intent = ActivityLoginQuick.getIntent(this);
            startActivity(intent);
            finish();
        }
        mSelectAccountPopupWindow.hidePopupWindow();

    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter built on mAccountsList, so it indexes that same
        // list.
        mCurrentAccount = mAccountsList.get(position);
        updateLoginInfor(mCurrentAccount);
        mSelectAccountPopupWindow.hidePopupWindow();

    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityLoginSelector.class);
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
            case NETRESPONSE_TEMP_LOGIN:
                mLog.d("onSuccessResponse.NETRESPONSE_TEMP_LOGIN");
                // A temporary-login result is marked as platform -1, so a later validation failure
                // for it routes back to tempLogin in openLoginActivityAsAccountPlatform.
                Account account = (Account)content;
                account.setUserPlatform((short) -1);
                AccountManager.getInstance().updateLoginAccount(this, account);
                AccountManager.getInstance().clearTempAccount(this, account);
                GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                finish();
                break;
            case NETRESPONSE_VALIDATE:
                mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
                // Validation alone does not finish the login; the user info for mCurrentAccount is
                // fetched next, and its success closes the screen.
                DownloadManager.getInstance(this).getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
                break;
            case NETRESPONSE_USERINFO:
                mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
                // The account returned by the user-info call replaces the stored login account.
                AccountManager.getInstance().updateLoginAccount(this, (Account)content);
                GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        // Only a failed validation triggers a new login attempt; failures of the temporary login
        // or user-info call are just logged.
        switch (id) {
            case NETRESPONSE_TEMP_LOGIN:
                mLog.d("onErrorResponse.NETRESPONSE_TEMP_LOGIN");
                break;
            case NETRESPONSE_VALIDATE:
                mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
                openLoginActivityAsAccountPlatform();
                break;
            case NETRESPONSE_USERINFO:
                mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
                break;
            default:
                break;
        }
        // After the per-id handling, the server message is shown unless it is empty or is the
        // token-invalid text, which is handled by re-login instead.
        if (!TextUtils.isEmpty(errorResult.getMessage()) && !errorResult.getMessage().equals("token失效")) {
            ToastManager.makeToast(this, errorResult.getMessage());
        }

    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport-level failures get a generic network-error toast for every request id, with no
        // retry.
        ToastManager.makeToast(this, ResourceUtil.getResString("lib_net_error"));
    }

    @Override
    public void onBackPressed() {
        // Back is only honoured when the platform allows it; otherwise the press is swallowed,
        // because super is not called.
        if (EvdavanTVPlatform.getInstance().getLoginKeyBackStatus()) {
            GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_CANCEL);
            this.finish();
        }
    }

    /**
     * Maps the current account's platform to a login route: -1 repeats the temporary login, and 0
     * to 3 simulate a click on the matching third-party layout. Any other value does nothing.
     */
    private void openLoginActivityAsAccountPlatform() {
        if (mCurrentAccount.getUserPlatform() == -1) {
            DownloadManager.getInstance(ActivityLoginSelector.this).tempLogin(ActivityLoginSelector.this, NETRESPONSE_TEMP_LOGIN);
        } else if (mCurrentAccount.getUserPlatform() == 1) {
            mLayoutQq.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == 2) {
            mLayoutSina.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == 3) {
            mLayoutWanmei.performBtnClick();
        } else if (mCurrentAccount.getUserPlatform() == 0) {
            mLayoutEvdavan.performBtnClick();
        }
    }
}
