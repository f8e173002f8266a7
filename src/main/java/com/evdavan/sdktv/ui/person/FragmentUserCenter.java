/*
 * Builds the account page once the view exists. It reads the current account, shows the nickname,
 * and wires each button to another fragment, the pay-record screen or logout. The phone and email
 * buttons share one helper that chooses between binding and changing by whether a value is bound.
 * When no account is found, a toast is shown and no button gets a listener.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

/**
 * 用户中心：绑定或修改手机、邮箱，修改密码，消费记录，退出登录
 */
public class FragmentUserCenter extends FragmentBase {

    @ViewMapping(mapName = "nike_name", mapType = "id")
    private TextView mNikeName;
    @ViewMapping(mapName = "bind_phone_btn", mapType = "id")
    private Button mBtnPhone;
    @ViewMapping(mapName = "bind_email_btn", mapType = "id")
    private Button mBtnEmail;
    @ViewMapping(mapName = "modify_password_btn", mapType = "id")
    private Button mBtnModifyPassword;
    @ViewMapping(mapName = "check_record_btn", mapType = "id")
    private Button mBtnPayRecord;
    @ViewMapping(mapName = "exit_btn", mapType = "id")
    private Button mBtnExit;

    /**
     * Set in onViewCreated. The click handlers read it later, and they are only attached once it
     * is non-null.
     */
    private Account mAccount;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_user_center"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_user_center"), container, false);
        ViewMappingUtil.mapView(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is set before the account check, so the pay-record button has focus even when no
        // account is found.
        mBtnPayRecord.requestFocus();
        mAccount = EvdavanTVPlatform.getInstance().getCurrentAccount(getActivity());
        if (mAccount == null) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
            // This early return leaves every button without a listener and the nickname text
            // unchanged.
            return;
        }
        mNikeName.setText(mAccount.getUserNickname());
        // Both calls capture the value read now, so a binding made later is shown only after this
        // view is rebuilt.
        setBindButton(mBtnPhone, ConstantUtil.BIND_TYPE_PHONE, mAccount.getUserPhone(), "lib_bind_phone");
        setBindButton(mBtnEmail, ConstantUtil.BIND_TYPE_EMAIL, mAccount.getUserEmail(), "lib_bind_email");

        mBtnModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragmentToActivity(FragmentChangePwd.class);
            }
        });
        mBtnPayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored id and token. When PayManager reports the token invalid, the
                // callback toasts only if the fragment is still attached, because getActivity()
                // returns null after detach.
                PayManager.getInstance().showChargeInfo(getActivity(), mAccount.getUserId(), mAccount.getUserToken(),
                        new PayManager.TokenCheckListener() {
                            @Override
                            public void onTokenInvalid() {
                                if (getActivity() != null) {
                                    ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"));
                                }
                            }
                        });
            }
        });
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before finish(), and both rely on getActivity() being non-null when
                // the button is clicked.
                EvdavanTVPlatform.getInstance().logoutAccount(getActivity());
                getActivity().finish();
            }
        });
    }

    /**
     * 未绑定时进入绑定，已绑定时显示绑定的值并进入修改
     */
    private void setBindButton(Button button, final int bindType, final String bound, String bindLabel) {
        button.setText(TextUtils.isEmpty(bound) ? ResourceUtil.getResString(bindLabel) : bound);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("EXTRA_ACTION_TYPE", bindType);
                // An empty value opens FragmentBindEmailPhone with only the bind type. Otherwise
                // FragmentBindModify also receives the current value under PHONE_OR_EMAIL, the key
                // FragmentVerifycation reads.
                if (TextUtils.isEmpty(bound)) {
                    addFragmentToActivity(FragmentBindEmailPhone.class, args);
                } else {
                    args.putString("PHONE_OR_EMAIL", bound);
                    addFragmentToActivity(FragmentBindModify.class, args);
                }
            }
        });
    }
}
