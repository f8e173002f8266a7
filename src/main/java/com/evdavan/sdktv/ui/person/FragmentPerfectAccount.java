/*
 * Shows the current account's profile screen and routes each tapped row to another screen.
 * onViewCreated reads the current account once, fills the nickname and installs the click
 * handlers. Exit logs out and closes the activity, the pay-record button opens PayManager's charge
 * info with the account's id and token, and the five binding rows open either
 * FragmentBindEmailPhone or FragmentBindThirdAccount with an argument Bundle selecting the kind of
 * binding. The account captured here is reused by the pay-record handler, so it reflects the state
 * at view creation, not at click time.
 */
package com.evdavan.sdktv.ui.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ViewMappingUtil;

// 完善用户账户
public class FragmentPerfectAccount extends FragmentBase {
    // UI Binding
    @ViewMapping(mapName = "bind_account_phone", mapType = "id")
    private RelativeLayout mBindAccountPhone;
    @ViewMapping(mapName = "bind_account_email", mapType = "id")
    private RelativeLayout mBindAccountEmail;
    @ViewMapping(mapName = "bind_account_qq", mapType = "id")
    private RelativeLayout mBindAccountQQ;
    @ViewMapping(mapName = "bind_account_sina", mapType = "id")
    private RelativeLayout mBindAccountSina;
    @ViewMapping(mapName = "bind_account_pwrd", mapType = "id")
    private RelativeLayout mBindAccountPWRD;
    @ViewMapping(mapName = "exit_btn", mapType = "id")
    private Button mBtnExit;
    @ViewMapping(mapName = "check_record_btn", mapType = "id")
    private Button mBtnPayRecord;
    @ViewMapping(mapName = "nike_name", mapType = "id")
    private TextView mNikeName;

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_profile_perfect_account"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_perfect_account"), container, false);
        ViewMappingUtil.mapView(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial focus goes to the pay-record button rather than to the first binding row.
        mBtnPayRecord.requestFocus();
        final Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(
                getActivity());
        
        // A missing account only toasts; the screen still opens, the click handlers are still
        // installed, and the nickname keeps whatever the layout supplies.
        if (null == account) {
            Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
        } else {
            mNikeName.setText(account.getUserNickname());
        }
        mBtnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Logout is requested before the activity finishes, while getActivity() still
				 // returns it.
				 EvdavanTVPlatform.getInstance().logoutAccount(getActivity());
				 getActivity().finish();
			}
		});
        mBtnPayRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((account == null)  && (getActivity() != null)) {
					Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The id and token come from the account captured at view creation. The listener
				// reacts only to an invalid token, and checks getActivity() before toasting since
				// the fragment may no longer be attached when the callback runs.
				PayManager.getInstance().showChargeInfo(FragmentPerfectAccount.this.getActivity(), account.getUserId(), account.getUserToken(), new PayManager.TokenCheckListener() {
					
					@Override
					public void onTokenInvalid() {
						if ( getActivity() != null) {
							Toast.makeText(getActivity(), ResourceUtil.getResString("lib_toast_user_invalid"), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
        mBindAccountPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            
                Bundle args = new Bundle();
                // Phone and email share one fragment; the ConstantUtil bind type stored under
                // EXTRA_ACTION_TYPE tells it which of the two to handle.
                args.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_PHONE);
                addFragmentToActivity(FragmentBindEmailPhone.class, args);
            }
        });

        mBindAccountEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_EMAIL);
                addFragmentToActivity(FragmentBindEmailPhone.class, args);
            }
        });

        mBindAccountQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The three third-party rows share FragmentBindThirdAccount and differ only in the
                // short stored under EXTRA_PLATEFORM: 1 here, 2 for the mBindAccountSina row and 3
                // for the mBindAccountPWRD row.
                args.putShort("EXTRA_PLATEFORM", (short) 1);
                addFragmentToActivity(FragmentBindThirdAccount.class, args);
            }
        });

        mBindAccountSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putShort("EXTRA_PLATEFORM", (short) 2);
                addFragmentToActivity(FragmentBindThirdAccount.class, args);
            }
        });
        
        mBindAccountPWRD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putShort("EXTRA_PLATEFORM", (short) 3);
                addFragmentToActivity(FragmentBindThirdAccount.class, args);
            }
        });
        
    }
}
