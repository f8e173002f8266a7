/*
 * Completes an account after a phone number or email has been bound: the user enters a nickname
 * and a password twice, and the fragment updates the stored current account and sends it to the
 * server. The address arrives in the PHONE_OR_EMAIL argument and the bind type in
 * EXTRA_ACTION_TYPE. onArgumentsInit reads both, onViewCreated shows the address and wires the
 * button, and a click runs checkInput, updateCorrentAccount and then DownloadManager.updateAccount
 * in that order. The mAccount field is shared between the click and onSuccessResponse, which sets
 * its platform to 0, saves it again and replaces this activity with the user center.
 */
package com.evdavan.sdktv.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

// 用户修改资料
public class FragmentUpdateAccount extends FragmentBase implements INetworkStatus {
    private static Log mLog = Log.getLog(FragmentUpdateAccount.class.getCanonicalName());
    // Event id
    private static final int UPDATE_ACCOUNT = 1;
    // UI Binding
    @ViewMapping(mapName = "register_information", mapType = "id")
    private TextView mRegisterInformation;
    @ViewMapping(mapName = "nickname", mapType = "id")
    private EditText mRegisterNickname;
    @ViewMapping(mapName = "password", mapType = "id")
    private EditText mRegisterPassword;
    @ViewMapping(mapName = "password_again", mapType = "id")
    private EditText mRegisterPasswordAgain;
    @ViewMapping(mapName = "register_btn", mapType = "id")
    private Button mRegisterBtn;

    // 存储用户的修改信息
    private String mPhoneOrEmail;
    /**
     * Holds ConstantUtil.BIND_TYPE_PHONE or BIND_TYPE_EMAIL, or -1 when the argument is absent; -1
     * matches neither branch, so no information text is set and the address is stored only as the
     * user account.
     */
    private int mBindType;
    private String mNickname;
    private String mPassword;
    private String mReInputPassword;
    /**
     * Set by updateCorrentAccount on each click and read back in onSuccessResponse; it is null
     * when no current account exists, and then no request is sent.
     */
    private Account mAccount;
    
    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL");
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
        // An empty address fails fast because every later step writes it into the account or the
        // information text.
        if (TextUtils.isEmpty(mPhoneOrEmail)) {
            throw new IllegalStateException("FragmentRegister mPhoneOrEmail is null");
        }
    }
    
    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_update_account"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_register"), container, false);
        ViewMappingUtil.mapView(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegisterNickname.requestFocus();
        
        // The address is wrapped in a colored font tag, substituted into the resource string's %s
        // and then parsed with Html.fromHtml, so only the address shows in that color.
        String phoneOrEmail = String.format("<font color = '#d45c51'>%s</font>", mPhoneOrEmail);
        if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
            mRegisterInformation.setText(Html.fromHtml(String.format(
                    ResourceUtil.getResString("lib_register_phone_information"), phoneOrEmail)));
        } else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL){
            mRegisterInformation.setText(Html.fromHtml(String.format(
                    ResourceUtil.getResString("lib_register_email_information"), phoneOrEmail)));
        }
        
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) {
                // The fields are trimmed once here and stored, so checkInput and the request both
                // see the same trimmed values.
                mNickname = mRegisterNickname.getText().toString().trim();
                mPassword = mRegisterPassword.getText().toString().trim();
                mReInputPassword = mRegisterPasswordAgain.getText().toString().trim();
                if (checkInput()) {
                    updateCorrentAccount();
                    // updateCorrentAccount has already shown the invalid-user toast in this case,
                    // so the click just stops.
                    if (null == mAccount) {
                        return;
                    }
                    DownloadManager.getInstance(FragmentUpdateAccount.this.getActivity()).updateAccount(
                            FragmentUpdateAccount.this, UPDATE_ACCOUNT, FragmentUpdateAccount.this.getActivity(),
                            mAccount, mPassword);
                }

            }
        });
    }

    // 更新当前保存的用户信息
    private void updateCorrentAccount() {
    	mAccount = AccountManager.getInstance().getCurrentAccount(getActivity());
    	
    	if (null == mAccount) {
            ToastManager.makeToast(this.getActivity(),
                    ResourceUtil.getResString("lib_toast_user_invalid"));
            return;
    	}
    	
		// The bound address always becomes the account name; the phone or email field is set only
		// for a matching bind type.
		mAccount.setUserAccount(mPhoneOrEmail);
        if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
        	mAccount.setUserPhone(mPhoneOrEmail);
        } else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
        	mAccount.setUserEmail(mPhoneOrEmail);
        }

        // The nickname is set only after this save call, so it reaches the server with the
        // request, and it is written to the saved account only when onSuccessResponse saves again.
        AccountManager.getInstance().updateLoginAccount(getActivity(), mAccount);
        mAccount.setUserNickname(mNickname); 
	}
	
	// 验证用户输入的数据合法性
	private boolean checkInput() {
		// Checks run in the order nickname, both passwords present, passwords equal, and only the
		// first failure is reported; the repeated password is never sent.
		boolean ret = false;
		if (TextUtils.isEmpty(mNickname)) {
			ToastManager.makeToast(this.getActivity(),
                    ResourceUtil.getResString("lib_toast_nike_nut_null"));
		}else if(TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mReInputPassword)){
			ToastManager.makeToast(this.getActivity(),
                    ResourceUtil.getResString("lib_toast_password_nut_null"));
		}else if (!mPassword.equals(mReInputPassword)) {
            ToastManager.makeToast(this.getActivity(),
                    ResourceUtil.getResString("lib_toast_password_equal_error"));
        } else {
            ret = true;
        }
        return ret;
	}

	@Override
    public void onSuccessResponse(int eventId, Object object) {
        switch (eventId) {
        case UPDATE_ACCOUNT:
        	// A successful update resets the platform to 0 and saves the account, then finishes
        	// this activity before starting FragmentUserCenter in a new one, so back navigation
        	// does not return to this form.
        	mAccount.setUserPlatform((short) 0);
        	AccountManager.getInstance().updateLoginAccount(getActivity(), mAccount);
        	
            if (!TextUtils.isEmpty((String)object)) {
                ToastManager.makeToast(getActivity(), (String)object);
            }
            
            // finish activity and show user center
            getActivity().finish();
            Intent intent = ActivityBase.getIntent(getActivity(), FragmentUserCenter.class);
            startActivity(intent);
 
            break;
        default:
            break;
        }
    }

    @Override
    public void onErrorResponse(int eventId, BaseResult result) {
        // Only UPDATE_ACCOUNT failures are logged and toasted; other ids are ignored.
        switch (eventId) {
        case UPDATE_ACCOUNT:
            mLog.d(result.toString());
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastManager.makeToast(getActivity(), result.getMessage());
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onErrorResponse(int eventId, VolleyError volleyError) {
        // Any transport error, whatever its eventId, shows one generic network-error toast.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
