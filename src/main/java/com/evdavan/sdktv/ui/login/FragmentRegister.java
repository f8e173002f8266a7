/*
 * Final registration step: collects a nickname and a password entered twice for a phone number or
 * email chosen earlier and passed under "PHONE_OR_EMAIL", then sends registerAccount. That
 * identifier is required when the arguments are read, and it also feeds a hint that shows it in
 * colored text. A successful REGISTER response uploads a "reg" operator log, saves the returned
 * Account as the logged-in account, shows a success toast and finishes the activity. Server errors
 * show their message and network errors show a generic toast.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.log.PlatformLog;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentRegister extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentRegister.class.getCanonicalName());

    // 注册EditText输入信息
    @ViewMapping(mapName = "nickname", mapType = "id")
    private EditText mRegisterNickname;

    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mRegisterPassword;

    @ViewMapping(mapName = "password_again", mapType = "id")
    private EditText mRegisterPasswordAgain;

    @ViewMapping(mapName = "register_btn", mapType = "id")
    private Button mRegisterBtn;

    @ViewMapping(mapName = "register_information", mapType = "id")
    private TextView mRegisterInformation;

    /**
     * Trimmed field values captured on each register tap; checkInput validates these copies, not
     * the EditTexts.
     */
    private String mNickname;
    private String mPassword;
    private String mReInputPassword;

    private String mPhoneOrEmail;

    /**
     * Request code for registerAccount; the server-error and success callbacks act only on this
     * code.
     */
    private static final int REGISTER = 1;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL");
        // Fails at once when the key is missing or empty, so every later use of mPhoneOrEmail can
        // count on a non-empty value.
        if (TextUtils.isEmpty(mPhoneOrEmail)) {
            throw new IllegalStateException("FragmentRegister mPhoneOrEmail is null");
        }
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_fragment_register"));
    }

    /* ********************************************************************** */
    /* init View */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_register"), container, false);

        // 通过注解实现findViewById
        ViewMappingUtil.mapView(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegisterNickname.requestFocus();

        // 注册信息提示
        String fontFormat = "<font color = '#d45c51'>%s</font>";
        String phoneOrEmailinfo = String.format(fontFormat, mPhoneOrEmail);
        // The phone check runs before the email check; if neither matcher accepts the value, the
        // information view keeps its layout text.
        if (StringUtil.isPhone(mPhoneOrEmail)) {
            String phoneInfo = ResourceUtil.getResString("lib_register_phone_information");
            String information = String.format(phoneInfo, phoneOrEmailinfo);
            mRegisterInformation.setText(Html.fromHtml(information));
        } else if (StringUtil.isEmail(mPhoneOrEmail)) {
            String emailInfo = ResourceUtil.getResString("lib_register_email_information");
            String information = String.format(emailInfo, phoneOrEmailinfo);
            mRegisterInformation.setText(Html.fromHtml(information));
        }

        // 注册点击事件
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read into members first, because checkInput and the request both
                // use those members.
                mNickname = mRegisterNickname.getText().toString().trim();
                mPassword = mRegisterPassword.getText().toString().trim();
                mReInputPassword = mRegisterPasswordAgain.getText().toString().trim();

                if (checkInput()) {
                    // Sent only after checkInput passes; the reply arrives in the callbacks under
                    // REGISTER.
                    DownloadManager.getInstance(getActivity()).registerAccount(FragmentRegister.this, REGISTER, mPhoneOrEmail,
                            mNickname, mPassword);
                }

            }
        });

    }

    /**
     * 检查输入框内容的合法性
     */
    private boolean checkInput() {
        // Rules run in order: nickname present, both passwords present, passwords equal. Only the
        // first failing rule sets the toast, so an empty nickname with mismatched passwords shows
        // just the nickname message.
        boolean result = true;
        String toastText = null;
        if (TextUtils.isEmpty(mNickname)) {
            result = false;
            toastText = ResourceUtil.getResString("lib_toast_nike_nut_null");
        } else if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mReInputPassword)) {
            result = false;
            toastText = ResourceUtil.getResString("lib_toast_password_nut_null");
        } else if (!mPassword.equals(mReInputPassword)) {
            result = false;
            toastText = ResourceUtil.getResString("lib_toast_password_equal_error");
        }

        if (!result) {
            ToastManager.makeToast(getActivity(), toastText);
        }

        return result;
    }

    /* ********************************************************************** */
    /* INetworkStatus */

    @Override
    public void onSuccessResponse(int requestCode, Object content) {
        switch (requestCode) {
        case REGISTER:
            // 注册成功，发送log埋点
            Account account = (Account) content;
            mLog.d(account.toString());
            // The "reg" event is uploaded before the account is saved locally.
            PlatformLog.getInstance().uploadOperatorLog(getActivity(), "reg");

            // 保存账号信息
            account.setUserPlatform((short) 0);
            AccountManager.getInstance().updateLoginAccount(getActivity(), account);
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_register_success"));

            // 注册成功，销毁
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode, BaseResult errorResult) {
        switch (requestCode) {
        case REGISTER:
            mLog.d(errorResult.toString());
            // An empty server message is only logged.
            if (!TextUtils.isEmpty(errorResult.getMessage())) {
                ToastManager.makeToast(getActivity(), errorResult.getMessage());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode, VolleyError volleyError) {
        // Any transport failure shows the generic network message.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

}
