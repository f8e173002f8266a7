/*
 * Shows a username and password sign-in screen, with the account field prefilled from the
 * FLAG_USERNAME argument and links into the forgot-password and register flows. A login tap trims
 * both fields and requires both to be non-empty. It then checks connectivity and sends the request
 * through DownloadManager, with this fragment as the INetworkStatus callback and request code
 * NETRESPONSE_SECURE_LOGIN. On success the returned account is saved through AccountManager, login
 * success is reported through GameCommonI, and the hosting activity finishes. Errors show toasts,
 * and the back action goes to the account selector when saved accounts exist, otherwise to quick
 * login.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.List;

public class FragmentEvdavanLogin extends FragmentBase implements INetworkStatus {

    private static final Log mLog = Log.getLog(FragmentEvdavanLogin.class.getCanonicalName());

    /**
     * Request code passed to secureLogin and matched in the callbacks; the server-error and
     * success callbacks ignore any other code.
     */
    private static final int NETRESPONSE_SECURE_LOGIN = 1;

    public static final String FLAG_USERNAME = "FLAG_USERNAME";

    /**
     * Filled in onArgumentsInit before the views exist and copied into the account field in
     * onViewCreated.
     */
    private String mUsername;

    /* ********************************************************************** */
    /* ViewId */

    @ViewMapping(mapName = "accout", mapType = "id")
    private EditText mAccount;

    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mPassword;

    @ViewMapping(mapName = "forget_password", mapType = "id")
    private TextView mForgetPassword;

    @ViewMapping(mapName = "register_btn", mapType = "id")
    private Button mBtnRegister;

    @ViewMapping(mapName = "login_btn", mapType = "id")
    private Button mBtnLogin;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_fragment_evdavan_login"));
    }

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // Needs an arguments Bundle to be set; when the FLAG_USERNAME key is absent the default ""
        // is used instead of null.
        mUsername = getArguments().getString(FLAG_USERNAME, "");
    }

    /* ********************************************************************** */
    /* init View */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLog.d("onCreateView");
        // The layout is looked up by name at runtime, and the mapping step below must find every
        // annotated id in it, or those fields stay null when onViewCreated uses them.
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_evdavan_login"), container, false);

        // 通过注解实现findViewById
        ViewMappingUtil.mapView(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLog.d("onViewCreated");

        // 忘记密码点击事件
        mForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the first screen of the forgot-password flow inside this activity.
                addFragmentToActivity(FragmentForgetPwdEmailPhone.class);
            }
        });

        // 注册点击事件
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the registration entry screen, where the user gives a phone number or
                // email before choosing a password.
                addFragmentToActivity(FragmentRegisterEmailPhone.class);
            }
        });

        // 忘记密码
        mForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentForgetPwdEmailPhone.class);
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and edge
                // whitespace never reaches the server.
                String username = mAccount.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // 发送登陆请求
                    if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                        // The result comes back asynchronously in onSuccessResponse or
                        // onErrorResponse under NETRESPONSE_SECURE_LOGIN; when checkNetworkState
                        // returns false, this method sends nothing.
                        DownloadManager.getInstance(getActivity()).secureLogin(FragmentEvdavanLogin.this, NETRESPONSE_SECURE_LOGIN, username, password);
                    }
                } else {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_account_password_not_null"));
                }
            }
        });

        // Prefills the account field; without the argument this sets empty text.
        if (mUsername != null) {
            mAccount.setText(mUsername);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mLog.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mLog.d("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        mLog.d("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLog.d("onDestroy");
    }

    @Override
    protected void onBackPressed() {
        Intent intent = null;
        // A non-null, non-empty list of saved accounts sends back to ActivityLoginSelector; a null
        // or empty list sends to ActivityLoginQuick.
        List<Account> list = DatabaseManager.getInstance(getActivity()).getAccountList();
        if (list != null && !list.isEmpty()) {
            intent = ActivityLoginSelector.getIntent(getActivity());
        } else {
            intent = ActivityLoginQuick.getIntent(getActivity());
        }
        // CLEAR_TOP brings an existing instance of the target activity forward and removes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /* ********************************************************************** */
    /* NetworkRequest INetworkStatus */
    @Override
    public void onSuccessResponse(int requestCode, Object content) {
        // Responses that arrive once isScreenGone() reports true are dropped, so the activity
        // calls below are not reached.
        if (isScreenGone()) {
            return;
        }
        switch (requestCode) {
            case NETRESPONSE_SECURE_LOGIN:
                mLog.d("onSuccessResponse.NETRESPONSE_SECURE_LOGIN");
                // For this request code the payload is an Account.
                Account account = (Account) content;
                account.setUserPlatform((short) 0);
                // Order matters: the account is stored first, then the login result is reported,
                // and only then is the activity closed.
                AccountManager.getInstance().updateLoginAccount(getActivity(), account);
                GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
                // 关闭当前页面
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode, BaseResult errorResult) {
        if (isScreenGone()) {
            return;
        }
        switch (requestCode) {
            case NETRESPONSE_SECURE_LOGIN:
                mLog.d(errorResult.toString());
                // Only a non-empty server message is shown; otherwise the failure is only logged.
                if (!TextUtils.isEmpty(errorResult.getMessage())) {
                    ToastManager.makeToast(getActivity(), errorResult.getMessage());
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode, VolleyError volleyError) {
        if (isScreenGone()) {
            return;
        }
        // Transport failures show one generic message whatever the request code.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

}
