/*
 * Fills in the registration side of FragmentVerifycation. Both requests go out through
 * DownloadManager without a login, and each is tagged with a request id that comes back in the
 * response callbacks. Only a successful check reply moves the flow on.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.view.View;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.util.ResourceUtil;

/**
 * 注册时校验发往手机的验证码，通过后进入昵称和密码页面
 */
public class FragmentResiterVerifycation extends FragmentVerifycation {

    /**
     * Request id for the code check. Only success replies carrying this id open FragmentRegister,
     * with the address passed on.
     */
    private static final int CHECK_PHONE_CAPTCHA = 1;

    /**
     * Request id for resending. A success reply with this id does nothing here.
     */
    private static final int SEND_REGISTER_CAPTCHA = 2;

    @Override
    public View getVerifycationHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_fragment_register"));
    }

    @Override
    protected void checkVerifyCode(String phoneOrEmail, String code) {
        DownloadManager.getInstance(getActivity()).checkPhoneCaptchaWithoutLogin(this, CHECK_PHONE_CAPTCHA, phoneOrEmail, code);
    }

    @Override
    protected void reSendVertifyCode(String phoneOrEmail) {
        DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithOutLogin(this, SEND_REGISTER_CAPTCHA, phoneOrEmail);
    }

    @Override
    protected void onVerifycationSuccessResponse(int id, String content) {
        if (id == CHECK_PHONE_CAPTCHA) {
            Bundle args = new Bundle();
            args.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
            addFragmentToActivity(FragmentRegister.class, args);
        }
    }

    /**
     * Left empty because FragmentVerifycation already toasts a non-empty server message after
     * calling this hook.
     */
    @Override
    protected void onVerifycationErrorResponse(int id, String content) {

    }
}
