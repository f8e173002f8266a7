/*
 * First registration step: takes a phone number or email, checks its format locally, then asks the
 * server through checkRegisterUserName whether it can be registered. On a successful check a phone
 * number leads to an SMS captcha request, and once that succeeds FragmentResiterVerifycation opens
 * with the phone and BIND_TYPE_PHONE. An email goes straight to FragmentRegister. The entered
 * value stays in mPhoneOrEmail between the requests and their callbacks and is cleared on a server
 * error.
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

public class FragmentRegisterEmailPhone extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class.getCanonicalName());

    @ViewMapping(mapName = "input_phone_or_email", mapType = "id")
    private EditText mInputPhoneOrEmail;

    /**
     * The two request codes run in sequence: the name check first, then, for phone numbers only,
     * the captcha request.
     */
    private static final int CHECK_REGISTER_USRNAME = 1;
    private static final int SEND_REGISTER_CAPTCHA = 2;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    /**
     * Written on each confirm tap and read by both callbacks, so it must still hold the entered
     * value when responses arrive.
     */
    protected String mPhoneOrEmail;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_fragment_register"));
    }

    /* ********************************************************************** */
    /* init View */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named lib_fragment_bind, which must contain the input_phone_or_email
        // and confirm_btn ids used by the mapping.
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind"), container, false);

        // 通过注解实现findViewById
        ViewMappingUtil.mapView(this, view);

        return view;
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
                // The request goes out only when the text passes checkContent and the network
                // check succeeds.
                if (checkContent(mPhoneOrEmail)) {
                    // 检测输入框内容
                    if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                        DownloadManager.getInstance(getActivity()).checkRegisterUserName(FragmentRegisterEmailPhone.this, CHECK_REGISTER_USRNAME, mPhoneOrEmail);
                    }
                }
            }
        });

    }

    /**
     * 检测输入是否合法
     * 
     * @param content
     */
    private boolean checkContent(String content) {
        // Empty text gets the not-null toast and stops here, before any format check.
        if (TextUtils.isEmpty(content)) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_not_null"));
            return false;
        }

        // Accepted when either matcher recognises it; text such as "abc" fails both and gets the
        // format-error toast.
        if (StringUtil.isEmail(content) || StringUtil.isPhone(content)) {
            return true;
        }

        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_format_error"));
        return false;
    }

    @Override
    public void onSuccessResponse(int requestCode ,Object content) {
        switch (requestCode) {
            case CHECK_REGISTER_USRNAME:
                // If the network check fails for a phone number, no captcha is sent and the flow
                // stays here.
                if (StringUtil.isPhone(mPhoneOrEmail)) {
                    if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
                        DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(FragmentRegisterEmailPhone.this, SEND_REGISTER_CAPTCHA, mPhoneOrEmail);
                    }
                } else {
                    // 否则跳转到用户名和密码输入页面
                    Bundle args = new Bundle();
                    // For an email no captcha is requested; the identifier is passed on for the
                    // nickname and password screen.
                    args.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                    addFragmentToActivity(FragmentRegister.class, args);
                }
                break;
            case SEND_REGISTER_CAPTCHA:
                // Shows the server's reply as a toast unless it is empty or the literal string
                // "null"; navigation continues either way.
                if ((!TextUtils.isEmpty(content.toString())) && !(content.toString().equals("null"))) {
                    ToastManager.makeToast(getActivity(), content.toString());
                }
                mLog.d("onSuccessResponse:" + mPhoneOrEmail);
                Bundle arguments = new Bundle();
                // Tells the verification screen that the identifier is a phone number.
                arguments.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_PHONE);
                arguments.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
                addFragmentToActivity(FragmentResiterVerifycation.class, arguments);
                break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode ,BaseResult errorResult) {
        // The same handling covers both request codes.
        mLog.d(errorResult.toString());
        if (errorResult.getMessage() != null) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
        // Clearing the value means the next attempt must read the field again through a new
        // confirm tap.
        mPhoneOrEmail = null;
    }

    @Override
    public void onErrorResponse(int requestCode, VolleyError volleyError) {
        // mPhoneOrEmail is kept here, unlike after a server error.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
