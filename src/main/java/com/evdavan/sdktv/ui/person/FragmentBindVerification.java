/*
 * Verification step of the bind flow: it checks the code entered for a phone number or email and,
 * on success, opens the next screen chosen by the EXTRA_ACTION_VERTIFY argument. mBindType,
 * mAccount and mPhoneOrEmail are inherited from FragmentVerifycation, and the overridden hooks
 * check the code, resend it and route the reply.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.ui.login.FragmentVerifycation;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class FragmentBindVerification extends FragmentVerifycation{
	
	/**
	 * The flags tell the two kinds of reply apart; only a CHECK_CAPTCHA success leads anywhere.
	 */
	private static final int CHECK_CAPTCHA = 1;
	private static final int SEND_CAPTCHA=2;
	/**
	 * -1 matches neither 1 nor 2, so after a successful check no screen is opened.
	 */
	private int mAction=-1;	

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		mAction = getArguments().getInt("EXTRA_ACTION_VERTIFY", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View getVerifycationHeaderView() {
		if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_phone"));
		else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_email"));
		else
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"));
	}

	@Override
	protected void checkVerifyCode(String phoneOrEmail, String code) {
		// Without an account only a toast is shown and no check is sent.
		if(mAccount==null)
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
		else{
			// The check uses the without-login calls, while resending uses the with-login calls
			// that take mAccount.
			if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
				DownloadManager.getInstance(getActivity()).checkPhoneCaptchaWithoutLogin(this, CHECK_CAPTCHA, phoneOrEmail, code);
			else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
				DownloadManager.getInstance(getActivity()).checkEmailCaptchaWithOutLogin(this, CHECK_CAPTCHA, phoneOrEmail, code);
		}
	}

	@Override
	protected void reSendVertifyCode(String phoneOrEmail) {
		if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
			DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithLogin(this, SEND_CAPTCHA, phoneOrEmail, mAccount);
		else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
			DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(this, SEND_CAPTCHA,phoneOrEmail, mAccount,getActivity());
	}

	@Override
	protected void onVerifycationSuccessResponse(int flag, String content) {
		switch (flag) {
		case CHECK_CAPTCHA:
			Bundle arguments=new Bundle();
			arguments.putInt("EXTRA_ACTION_TYPE", mBindType);
			arguments.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
			// 2 is set by FragmentBindModify and leads to FragmentBindEmailPhone; 1 leads to
			// FragmentUpdateAccount.
			if(mAction==2){
				addFragmentToActivity(FragmentBindEmailPhone.class, arguments);
			}else if(mAction==1){
				addFragmentToActivity(FragmentUpdateAccount.class, arguments);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onVerifycationErrorResponse(int flag, String content) {
		
	}
	
}
