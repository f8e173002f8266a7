/*
 * Shows the success screen after a phone number or email is bound. It reads the bind type and the
 * bound value from the arguments. It builds an HTML line from the logged-in account's nickname
 * followed by the value in colour. The confirm button goes back through showActivityRootFragment.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 绑定手机、邮箱
 *
 */
public class FragmentBindEmailPhoneSuccess extends FragmentBase {
	@ViewMapping(mapName = "bind_success_prompt", mapType = "id")
	private TextView mBindSucessPrompt;
	@ViewMapping(mapName = "bind_success_account", mapType = "id")
	private TextView mBindSuccessAccount;
	@ViewMapping(mapName = "confirm_btn", mapType = "id")
	private Button mConfirmButton;
	/*mBindType 区分邮箱与手机*/
	private int mBindType;
	private String mPhoneOrEmail;

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
		mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
		// "ERROR" is shown in the prompt when the value argument is missing.
		mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "ERROR");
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
		View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_bind_success"), container, false);
		ViewMappingUtil.mapView(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both steps use the mapped views, so they run after the base onViewCreated.
		initViews();
		setAction();
	}
	
	private void setAction() {
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Confirm does not only close this screen; it calls showActivityRootFragment from
				// FragmentBase.
				showActivityRootFragment();
			}
		});
	}
	
	private void initViews() {
		mConfirmButton.requestFocus();
		String prompt = "";
		Account userInfo = DatabaseManager.getInstance(getActivity()).getCurrentLoginAccount();
		// Without a login account, only the toast appears and both texts keep their layout
		// content.
		if (userInfo == null) {
			ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
		} else {
			if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
				// The resource string is formatted with the nickname, then the value is added in a
				// coloured font tag. For example, nickname "Tom" and value "123" give the
				// formatted prompt followed by <font color = '#d45c51'>123</font>.
				prompt += String.format(ResourceUtil.getResString("lib_bind_phone_prompt"), new Object[] {userInfo.getUserNickname()});
				prompt += String.format("<font color = '#d45c51'>%s</font>", new Object[] {mPhoneOrEmail});
				mBindSucessPrompt.setText(ResourceUtil.getResString("lib_bind_phone_success_prompt"));
			} else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
				prompt += String.format(ResourceUtil.getResString("lib_bind_email_prompt"), new Object[] {userInfo.getUserNickname()});
				prompt += String.format("<font color = '#d45c51'>%s</font>", new Object[] {mPhoneOrEmail});
				mBindSucessPrompt.setText(ResourceUtil.getResString("lib_bind_email_success_prompt"));
			}
			// An unknown bind type leaves prompt empty, so this sets empty text and the header
			// prompt is left unchanged.
			mBindSuccessAccount.setText(Html.fromHtml(prompt));
		}
	}
	
}
