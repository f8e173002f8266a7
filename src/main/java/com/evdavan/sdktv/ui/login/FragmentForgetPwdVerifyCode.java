/*
 * Runs the captcha step of password recovery by supplying the header, verify and resend hooks
 * declared by FragmentVerifycation. mBindType selects phone endpoints, and any other type uses the
 * email ones. A successful code check opens FragmentResetPwd with the same two bundle keys the
 * previous step used.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.view.View;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;

public class FragmentForgetPwdVerifyCode extends FragmentVerifycation {

    /**
     * Id for the code check, used for both the phone and email variants; only this id is acted on
     * in onVerifycationSuccessResponse.
     */
    private static final int CHECK_PHONE_CAPTCHA = 1;

    private static final int SEND_REGISTER_CAPTCHA = 2;

    @Override
    public View getVerifycationHeaderView() {

        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_forget_password"));
    }

    @Override
    protected void checkVerifyCode(String phoneOrEmail, String code) {
        // Only BIND_TYPE_PHONE takes the phone endpoint; every other value falls to the email
        // check.
        if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
            DownloadManager.getInstance(getActivity()).checkPhoneCaptchaWithoutLogin(this, CHECK_PHONE_CAPTCHA, phoneOrEmail, code);
        } else {
            DownloadManager.getInstance(getActivity()).checkEmailCaptchaWithOutLogin(this, CHECK_PHONE_CAPTCHA, phoneOrEmail, code);
        }
    }

    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
            DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(this, SEND_REGISTER_CAPTCHA, phoneOrEmail);
        } else {
            DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithOutLogin(this, SEND_REGISTER_CAPTCHA, phoneOrEmail);
        }
    }

    @Override
    protected void onVerifycationErrorResponse(int id, String content) {

    }

    @Override
    protected void onVerifycationSuccessResponse(int id, String content) {
        // A successful resend (SEND_REGISTER_CAPTCHA) does nothing further here; only a passed
        // code check moves on.
        if (id == CHECK_PHONE_CAPTCHA) {
            Bundle bundle = new Bundle();
            // Passes on the inherited contact and type under the same keys the previous step used,
            // so the reset screen knows which account and channel were verified.
            bundle.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            bundle.putInt("EXTRA_ACTION_TYPE", mBindType);
            addFragmentToActivity(FragmentResetPwd.class, bundle);
        }

    }

}
