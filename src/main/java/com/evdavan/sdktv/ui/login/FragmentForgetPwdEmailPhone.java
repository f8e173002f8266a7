/*
 * Runs the first step of password recovery: it reads a phone number or email, checks its format,
 * asks the server whether that account is registered, and if it is, sends a captcha and opens
 * FragmentForgetPwdVerifyCode. The account check reads inverted. A successful check means the name
 * is unused, so the user is told the account does not exist. An error with code 10008 is what
 * triggers the captcha. mPhoneOrEmail carries the input from the click through both asynchronous
 * callbacks.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentForgetPwdEmailPhone extends FragmentBase implements INetworkStatus {

    /**
     * The logger is created under FragmentRegisterEmailPhone's canonical name, so these lines are
     * logged under that tag.
     */
    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class.getCanonicalName());

    private static final int SEND_REGISTER_CAPTCHA = 1;

    private static final int CHECK_REGISTER_USERNAME = 2;

    /**
     * Trimmed input captured at click time; the callbacks read it again to choose the email or
     * phone endpoint and to pass it to the next step.
     */
    protected String mPhoneOrEmail;

    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText mInputPhoneOrEmail;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_forget_password"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the lib_fragment_bind layout; only its hint is changed, in onViewCreated.
        View rootView = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind"), container, false);
        ViewMappingUtil.mapView(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputPhoneOrEmail.requestFocus();
        mInputPhoneOrEmail.setHint(ResourceUtil.getResString("hint_email_phone"));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneOrEmail = mInputPhoneOrEmail.getText().toString().trim();
                // Because of the short-circuit, the network is only checked, and the request only
                // sent, for input that passed checkContent.
                if (checkContent(mPhoneOrEmail) && NetworkUtil.getInstance(getActivity()).checkNetworkState()) {

                    DownloadManager.getInstance(getActivity()).checkRegisterUserName(FragmentForgetPwdEmailPhone.this, CHECK_REGISTER_USERNAME,
                            mPhoneOrEmail);
                }

            }
        });
    }

    /**
     * Returns true only for an email or phone number and shows a toast in every other case. For
     * example, "" gets the not-null toast, and "abc" fails both format checks and gets the
     * format-error toast.
     */
    private boolean checkContent(String phoneOrEmail) {
        boolean success = false;
        if (TextUtils.isEmpty(phoneOrEmail)) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_not_null"));
        } else if (StringUtil.isEmail(phoneOrEmail) || StringUtil.isPhone(phoneOrEmail)) {
            success = true;
        } else {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_format_error"));
        }
        return success;
    }

    @Override
    public void onSuccessResponse(int id, Object content) {

        switch (id) {
            case SEND_REGISTER_CAPTCHA:
                // The captcha-send result's text is shown to the user when it is not empty.
                if (!TextUtils.isEmpty(content.toString()))
                    ToastManager.makeToast(getActivity(), content.toString());
                Bundle bundle = new Bundle();
                // The action type tells the next step whether to use phone or email endpoints;
                // input that is neither leaves the key unset.
                if (!TextUtils.isEmpty(mPhoneOrEmail) && StringUtil.isEmail(mPhoneOrEmail)) {
                    bundle.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_EMAIL);
                } else if (!TextUtils.isEmpty(mPhoneOrEmail) && StringUtil.isPhone(mPhoneOrEmail)) {
                    bundle.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_PHONE);
                }

                bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                addFragmentToActivity(FragmentForgetPwdVerifyCode.class, bundle);
                break;
            case CHECK_REGISTER_USERNAME:
                // A successful name check means the account is not registered, so no captcha is
                // sent and the user is told it does not exist.
                ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_account_not_exit"));
                break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        mLog.d(errorResult.toString());
        switch (id) {
            case CHECK_REGISTER_USERNAME:
                // 账号存在时才发送验证码
                if (errorResult.getCode() == 10008) {
                    // Email is tested first. Either request uses SEND_REGISTER_CAPTCHA, so its
                    // success lands in the first case of onSuccessResponse.
                    if (StringUtil.isEmail(mPhoneOrEmail)) {
                        DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithOutLogin(this, SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                    } else if (StringUtil.isPhone(mPhoneOrEmail)) {
                        DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(this, SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                    }
                } else if (!TextUtils.isEmpty(errorResult.getMessage())) {
                    ToastManager.makeToast(getActivity(), errorResult.getMessage());
                }
                break;

            default:
                // Covers the captcha-send failure and any other id: the server message is shown
                // when present.
                if (!TextUtils.isEmpty(errorResult.getMessage())) {
                    ToastManager.makeToast(getActivity(), errorResult.getMessage());
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // A transport failure for either request shows the generic network-error toast.
        mLog.d(volleyError.getMessage());
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

}
