/*
 * Shows which phone number or email is bound to the current account and, on confirm, asks the
 * server to send a verification code to that address before moving on to code entry. The arguments
 * give the bind type and the address, initViews fills the texts to match the type, and the click
 * listener sends the code request tagged with SEND_BIND_MODIFY_VERIFICATION. The INetworkStatus
 * callbacks receive the reply: success opens FragmentBindVerification, and both error callbacks
 * only show a toast and keep this screen.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentBindModify extends FragmentBase implements INetworkStatus {

	/**
	 * The log tag comes from FragmentBase's canonical name, so these messages appear under the
	 * base fragment's tag.
	 */
	private static Log mLog = Log.getLog(FragmentBase.class.getCanonicalName());

	// view IDs
	@ViewMapping(mapName = "bind_success_prompt", mapType = "id")
	private TextView mBindSuccessPrompt;
	@ViewMapping(mapName = "bind_success_account", mapType = "id")
	private TextView mBindAccount;
	@ViewMapping(mapName = "confirm_btn", mapType = "id")
	private Button mConfirmBtn;
	// other variables
	private int mBindType;
	private String mPhoneOrEmail;
	private Account mAccount;

	// DownLoad manager flags
	private final static int SEND_BIND_MODIFY_VERIFICATION = 1;

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		// A missing type gives -1, which matches neither bind constant, so the header shows the
		// error title and initViews makes the button unclickable.
		mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
		mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL",
				"");
	}

	@Override
	public View getAppHeaderView() {
		// Relies on onArgumentsInit having already set mBindType.
		if (mBindType == ConstantUtil.BIND_TYPE_PHONE)
			return getAppHeaderViewDefault(ResourceUtil
					.getResString("lib_bind_phone"));
		else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL)
			return getAppHeaderViewDefault(ResourceUtil
					.getResString("lib_bind_email"));
		else
			return getAppHeaderViewDefault(ResourceUtil
					.getResString("lib_app_header_error"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				ResourceUtil.getResLayoutId("lib_fragment_bind_modify"),
				container, false);
		// Fills the @ViewMapping fields from rootView; initViews dereferences them, so this must
		// run before onViewCreated.
		ViewMappingUtil.mapView(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initialize views
		initViews();
		// set action
		setAction();
	}

	// initialize --------------------------------------
	private void initViews() {
		// Gives the confirm button focus as soon as the screen opens.
		mConfirmBtn.requestFocus();
		// Stays empty for an unknown bind type, so the account text is cleared at the end.
		String messagePrompt = "";
		mAccount = CoreTVPlatform.getInstance().getCurrentAccount(
				getActivity());
		// With no logged-in account only a toast is shown: the views keep their layout text, and
		// mAccount stays null, which the click listener still passes to DownloadManager.
		if (mAccount == null)
			ToastManager.makeToast(getActivity(),
					ResourceUtil.getResString("lib_toast_user_invalid"));
		else {
			if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
				mConfirmBtn.setText(ResourceUtil
						.getResString("lib_modify_bind_phone"));
				mBindSuccessPrompt.setText(ResourceUtil
						.getResString("lib_bind_phone_success_prompt"));
				messagePrompt = String.format(ResourceUtil
						.getResString("lib_bind_phone_prompt"),
						mAccount.getUserNickname())
						+ String.format("<font color = '#d45c51'>%s</font>",
								mPhoneOrEmail);
			} else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
				mConfirmBtn.setText(ResourceUtil
						.getResString("lib_modify_bind_email"));
				mBindSuccessPrompt.setText(ResourceUtil
						.getResString("lib_bind_email_success_prompt"));
				messagePrompt = String.format(ResourceUtil
						.getResString("lib_bind_email_prompt"),
						mAccount.getUserNickname())
						+ String.format("<font color = '#d45c51'>%s</font>",
								mPhoneOrEmail);
			} else
				mConfirmBtn.setClickable(false);
			// Parses the assembled HTML so the appended address is shown in its colour rather than
			// as raw tags.
			mBindAccount.setText(Html.fromHtml(messagePrompt));
		}
	}

	private void setAction() {
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the network check fails nothing is sent and no message is shown here.
				if (NetworkUtil.getInstance(getActivity())
						.checkNetworkState()) {
					// Both branches use the same flag, so onSuccessResponse handles phone and
					// email replies the same way.
					if (mBindType == ConstantUtil.BIND_TYPE_PHONE)
						DownloadManager.getInstance(getActivity())
								.sendPhoneCaptchaWithLogin(
										FragmentBindModify.this,
										SEND_BIND_MODIFY_VERIFICATION,
										mPhoneOrEmail, mAccount);
					else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL)
						DownloadManager.getInstance(getActivity())
								.sendEmailCaptchaWithLogin(
										FragmentBindModify.this,
										SEND_BIND_MODIFY_VERIFICATION,
										mPhoneOrEmail, mAccount,getActivity());
				}
			}

		});
	}

	@Override
	public void onSuccessResponse(int flag, Object content) {
		switch (flag) {
		case SEND_BIND_MODIFY_VERIFICATION:
			// The reply content is treated as a String, and non-empty server text is shown before
			// moving on.
			if (!TextUtils.isEmpty((String) content))
				ToastManager.makeToast(getActivity(), (String) content);
			Bundle arguments = new Bundle();
			arguments.putInt("EXTRA_ACTION_TYPE", mBindType);
			// Action 2 makes FragmentBindVerification open FragmentBindEmailPhone once the code is
			// accepted.
			arguments.putInt("EXTRA_ACTION_VERTIFY", 2);
			arguments.putString("PHONE_OR_EMAIL", mPhoneOrEmail);
			addFragmentToActivity(FragmentBindVerification.class, arguments);
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(int flag, BaseResult content) {
		// Logs the full result, then toasts only a non-empty message; the user can press confirm
		// again.
		mLog.d(content.toString());
		if (!TextUtils.isEmpty(content.getMessage()))
			ToastManager.makeToast(getActivity(), content.getMessage());
	}

	@Override
	public void onErrorResponse(int flag, VolleyError error) {
		// A transport-level failure shows a generic network error, whatever the flag.
		ToastManager.makeToast(getActivity(),
				ResourceUtil.getResString("lib_net_error"));
	}
}
