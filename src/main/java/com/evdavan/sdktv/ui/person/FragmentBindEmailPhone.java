/*
 * Reads a new phone number or email for the current account and starts the captcha step that binds
 * it or changes it. A confirm click checks for empty input, a stored login account, the phone or
 * email format and network state, then asks the server whether the value is already registered.
 * The success callback for that check sends a phone or email captcha according to mBindType. The
 * captcha success callback opens the bind or the change verification fragment. mNewPhoneOrEmail
 * and mAccount are set on click and read by these later callbacks.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.StringUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.List;

/**
 * 绑定手机、邮箱
 * 
 * 绑定邮箱与修改邮箱特形，共用相同的UI
 *
 */
public class FragmentBindEmailPhone extends FragmentBase implements INetworkStatus {
	
	private static Log mLog = Log.getLog(FragmentBindEmailPhone.class.getCanonicalName());
	
	/**
	 * Task ids passed with each request so the callbacks can tell which reply arrived.
	 */
	private final static int CHECK_REGISTER_USERNAME = 1;
	private final static int SEND_CAPTCHA = 2;
	
	@ViewMapping(mapName = "input_phone_or_email", mapType = "id")
	private EditText mEditText;
	@ViewMapping(mapName = "confirm_btn", mapType = "id")
	private Button mConfirmBtn;
	
	/*mBindType 区分邮箱与手机*/
	private int mBindType;
	private String mOldPhoneOrEmail;
	private String mNewPhoneOrEmail;
	private Account mAccount;
	
	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		// Missing type gives -1, which shows the error header and sets no input hint.
		mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
		// Empty when the account has no old value; this, together with the platform, chooses bind
		// over change after the captcha is sent.
		mOldPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "");
		mLog.d("mBindType="+mBindType);
	}
	
	@Override
	public View getAppHeaderView() {
		if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_phone"));
		} else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_bind_email"));
		} else {
			return getAppHeaderViewDefault(ResourceUtil.getResString("lib_app_header_error"));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind"), container, false);
		// Fills the @ViewMapping fields from the inflated view; onViewCreated uses them, so this
		// must run first.
		ViewMappingUtil.mapView(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEditText.requestFocus();
		
		if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
			mEditText.setHint(ResourceUtil.getResString("lib_bind_input_phone"));
		} else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
			mEditText.setHint(ResourceUtil.getResString("lib_bind_input_email"));
		}
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Trimmed text is kept in a field because the network callbacks send and forward
				// it.
				mNewPhoneOrEmail = mEditText.getText().toString().trim();
				if (TextUtils.isEmpty(mNewPhoneOrEmail)) {
					ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_not_null"));
					return;
				}
				//获取数据库当前登录用户
				mAccount = DatabaseManager.getInstance(getActivity()).getCurrentLoginAccount();
				if (mAccount == null) {
					notLogin();
				} else {
					// Either format passes here whatever mBindType is. For example, a phone number
					// typed on the email screen is still checked for registration and only then
					// gets the format error in onSuccessResponse.
					if (StringUtil.isPhone(mNewPhoneOrEmail) || StringUtil.isEmail(mNewPhoneOrEmail)) {
						// When this check fails, this code sends no request and shows nothing.
						if (NetworkUtil.getInstance(getActivity()).checkNetworkState()) {
							DownloadManager.getInstance(getActivity()).checkRegisterUserName(FragmentBindEmailPhone.this, CHECK_REGISTER_USERNAME, mNewPhoneOrEmail);
						}
					} else {
						ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_format_error"));
					}
				}
			}
		});
	}
	
	/**
	 * Without a login account, the user is told and sent to quick login, and this activity is
	 * closed.
	 */
	private void notLogin() {
		ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
		List<Account> accountList = DatabaseManager.getInstance(getActivity()).getAccountList();
		if (accountList == null || accountList.isEmpty()) {
			getActivity().startActivity(ActivityLoginQuick.getIntent(getActivity()));
		} else {
			getActivity().startActivity(ActivityLoginQuick.getIntent(getActivity()));
		}
		getActivity().finish();
	}

	@Override
	public void onSuccessResponse(int taskId, Object content) {
		switch (taskId) {
		case CHECK_REGISTER_USERNAME:
			// Type and format must agree, so the captcha channel always matches the screen's bind
			// type.
			if (mBindType == ConstantUtil.BIND_TYPE_PHONE && StringUtil.isPhone(mNewPhoneOrEmail)) {
				DownloadManager.getInstance(getActivity()).sendPhoneCaptchaWithLogin(this, SEND_CAPTCHA, mNewPhoneOrEmail, mAccount);
			} else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL && StringUtil.isEmail(mNewPhoneOrEmail)) {
				DownloadManager.getInstance(getActivity()).sendEmailCaptchaWithLogin(this, SEND_CAPTCHA, mNewPhoneOrEmail, mAccount, getActivity());
			} else {
				ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_format_error"));
			}
			break;
			
		case SEND_CAPTCHA:
			Bundle args = new Bundle();
			args.putString("OLD_PHONE_OR_EMAIL", mOldPhoneOrEmail);
			args.putString("PHONE_OR_EMAIL", mNewPhoneOrEmail);
			args.putInt("EXTRA_ACTION_TYPE", mBindType);
			// No old value and platform -1 means a first binding, marked with EXTRA_ACTION_VERTIFY
			// 1; otherwise the change flow takes both the old and new values.
			if (TextUtils.isEmpty(mOldPhoneOrEmail) && (mAccount.getUserPlatform() == -1)) {
				//走绑定流程
				args.putInt("EXTRA_ACTION_VERTIFY", 1);
				addFragmentToActivity(FragmentBindVerification.class, args);
			} else {
				//走变更流程
				addFragmentToActivity(FragmentChangeEmailPhoneVerificaiton.class, args);
			}
			break;

		default:
			break;
		}
		// After each handled success, a non-empty server text in content is shown as a toast.
		if (!TextUtils.isEmpty((String) content)) {
			ToastManager.makeToast(getActivity(), (String) content);
		}
	}

	@Override
	public void onErrorResponse(int taskId, BaseResult errorResult) {
		switch (taskId) {
		case SEND_CAPTCHA:
			// Clears the pending value after a failed captcha send; the next click reads it again
			// from the input.
			mNewPhoneOrEmail = null;
			break;
			
		default:
			break;
		}
		mLog.d(errorResult.toString());
		if (!TextUtils.isEmpty(errorResult.getMessage())) {
			ToastManager.makeToast(getActivity(), errorResult.getMessage());
		}
	}

	@Override
	public void onErrorResponse(int taskId, VolleyError volleyError) {
		// Transport failures only show a toast and leave the input ready to retry.
		ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
	}
}
