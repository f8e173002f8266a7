/*
 * Base page for entering a verification code. It reads the target address and bind type from the
 * arguments, binds its views by annotation, and routes the confirm and resend buttons to abstract
 * request methods. Subclasses pass this fragment as the network callback, so replies arrive
 * through INetworkStatus. They are then handed to the subclass hooks with the payload as text.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 输入验证码的页面：确认时校验验证码，也可以重新发送。
 * 参数 EXTRA_ACTION_TYPE（手机或邮箱）和 PHONE_OR_EMAIL（验证码发往的地址）。
 */
public abstract class FragmentVerifycation extends FragmentBase implements INetworkStatus {

    /**
     * Bind type taken from EXTRA_ACTION_TYPE, where ConstantUtil gives 0 for phone and 1 for
     * email, or -1 when the argument is absent.
     */
    protected int mBindType;

    /**
     * Address the code was sent to. It is null when PHONE_OR_EMAIL is absent and is passed
     * unchanged to both requests.
     */
    protected String mPhoneOrEmail;

    /**
     * 当前登录帐号，未登录时为null
     */
    protected Account mAccount;

    @ViewMapping(mapName = "verification_prompt", mapType = "id")
    protected TextView mVerificationPrompt;

    @ViewMapping(mapName = "input_verification_code", mapType = "id")
    private EditText mVerificationCode;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    @ViewMapping(mapName = "resend_btn", mapType = "id")
    private Button mResendBtn;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // getArguments() must be non-null here, or this line throws NullPointerException.
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL");
    }

    @Override
    public View getAppHeaderView() {
        return getVerifycationHeaderView();
    }

    public abstract View getVerifycationHeaderView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_verifycation"), container, false);
        // Annotated fields stay null until mapView fills them, so it must run before the listeners
        // below are attached to those buttons.
        ViewMappingUtil.mapView(this, view);
        // Read once per view creation, so subclasses see the account as it was when the view was
        // built.
        mAccount = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a code of only spaces count as empty, so it never reaches
                // checkVerifyCode.
                String code = mVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_not_null"));
                } else {
                    checkVerifyCode(mPhoneOrEmail, code);
                }
            }
        });
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click calls reSendVertifyCode directly with the stored address; no check is
                // made here.
                reSendVertifyCode(mPhoneOrEmail);
            }
        });
        mVerificationCode.requestFocus();
        return view;
    }

    protected abstract void checkVerifyCode(String phoneOrEmail, String code);

    protected abstract void reSendVertifyCode(String phoneOrEmail);

    protected abstract void onVerifycationSuccessResponse(int id, String content);

    protected abstract void onVerifycationErrorResponse(int id, String content);

    @Override
    public void onSuccessResponse(int id, Object content) {
        // The cast assumes every success payload is a String; any other type throws
        // ClassCastException.
        onVerifycationSuccessResponse(id, (String) content);
    }

    @Override
    public void onErrorResponse(int id, BaseResult result) {
        // The subclass hook runs first, and the server message is toasted only when non-empty.
        // Because ToastManager keeps one toast, this one replaces any toast the hook showed.
        onVerifycationErrorResponse(id, result.getMessage());
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastManager.makeToast(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int id, VolleyError error) {
        // Transport failures only show a generic network-error toast; onVerifycationErrorResponse
        // is not called for them.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
