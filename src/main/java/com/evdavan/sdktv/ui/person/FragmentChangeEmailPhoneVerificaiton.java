/*
 * Verifies the code sent to a new phone number or email and, when the server accepts it, stores
 * the new address on the local account and shows the success screen. An OLD_PHONE_OR_EMAIL
 * argument, when present, marks a change rather than a first bind: it picks the header text and is
 * sent along with the code. The inherited mBindType selects phone or email handling throughout,
 * and mAccount goes with each request.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.ui.login.FragmentVerifycation;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class FragmentChangeEmailPhoneVerificaiton extends FragmentVerifycation{

	/**
	 * Empty when the argument is missing, which selects the first-bind header titles.
	 */
	private String mOldPhoneOrEmail;
	
	private static final int CHECK_CAPTCHA = 1;
	private static final int SEND_CAPTCHA=2;

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		mOldPhoneOrEmail=getArguments().getString("OLD_PHONE_OR_EMAIL", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View getVerifycationHeaderView() {
		// Example: no old address with the phone type gives lib_bind_phone, an old address gives
		// lib_change_phone, and an unknown type falls through to the error title.
		if(TextUtils.isEmpty(mOldPhoneOrEmail)){
			if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
				return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_phone"));
			else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
				return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_email"));
		}else{
			if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
				return getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_phone"));
			else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
				return getAppHeaderViewDefault(ResourceUtil.getResString("lib_change_email"));
		}
		return getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shown first and hidden again only for an unknown bind type; otherwise the prompt names
		// the channel, short message or email.
		mVerificationPrompt.setVisibility(View.VISIBLE);
		if(mBindType==ConstantUtil.BIND_TYPE_PHONE){
			mVerificationPrompt.setText(String.format(ResourceUtil.getResString("lib_verification_prompt"), ResourceUtil.getResString("lib_short_message")));
		}
		else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL){
			mVerificationPrompt.setText(String.format(ResourceUtil.getResString("lib_verification_prompt"), ResourceUtil.getResString("lib_email")));
		}else 
			mVerificationPrompt.setVisibility(View.GONE);
	}

	@Override
	protected void checkVerifyCode(String phoneOrEmail, String code) {
		if(mAccount==null)
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
		else{
			// Sends the new address, the old address and the code together with the account.
			if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
				DownloadManager.getInstance(getActivity()).checkPhoneCaptchaToBind(this, CHECK_CAPTCHA, phoneOrEmail, mOldPhoneOrEmail, code,mAccount,getActivity());
			else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
				DownloadManager.getInstance(getActivity()).checkEmailCaptchaToBind(this, CHECK_CAPTCHA, phoneOrEmail, mOldPhoneOrEmail, code,mAccount,getActivity());
		}
	}

	@Override
	protected void reSendVertifyCode(String phoneOrEmail) {
		if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
			DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithLogin(this, SEND_CAPTCHA,phoneOrEmail, mAccount);
		else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
			DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(this, SEND_CAPTCHA,phoneOrEmail, mAccount,getActivity());
	}

	@Override
	protected void onVerifycationSuccessResponse(int flag, String content) {
		switch (flag) {
		case CHECK_CAPTCHA:
			// The local account is updated before the success screen opens, so that screen already
			// sees the new address.
			updateAccount();
			Bundle arguments=new Bundle();
			arguments.putInt("EXTRA_ACTION_TYPE", mBindType);
			arguments.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
			addFragmentToActivity(FragmentBindEmailPhoneSuccess.class, arguments);
			break;
		// Replies to a resend need no action.
		case SEND_CAPTCHA:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onVerifycationErrorResponse(int flag, String content) {
		
	}
	
	private void updateAccount(){
		// Reads the current account again instead of using mAccount; the account is saved even for
		// an unknown bind type, when neither field is changed.
		Account account=CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
		if(mBindType==ConstantUtil.BIND_TYPE_PHONE)
			account.setUserPhone(mPhoneOrEmail);
		else if(mBindType==ConstantUtil.BIND_TYPE_EMAIL)
			account.setUserEmail(mPhoneOrEmail);
		AccountManager.getInstance().updateLoginAccount(getActivity(), account);
	}
}
