/*
 * Lets the signed-in user change their password: onViewCreated wires the confirm button,
 * checkInput validates the three fields, and only then is a change request sent through
 * DownloadManager with this fragment as the INetworkStatus callback. The request is tagged with
 * CHANGE_PASSWORD so the response methods can tell it apart. A success shows the server's message
 * and returns to the activity's root fragment, while either failure path only shows a toast and
 * leaves the form in place.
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
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

// 修改密码
public class FragmentChangePwd extends FragmentBase implements INetworkStatus {
    private static Log mLog = Log.getLog(FragmentChangePwd.class.getCanonicalName());
    // Event id
    private static final int CHANGE_PASSWORD = 1;
    // UI Binding
    @ViewMapping(mapName = "input_old_password", mapType = "id")
    private EditText mOldPassword;
    @ViewMapping(mapName = "input_new_password", mapType = "id")
    private EditText mNewPassword;
    @ViewMapping(mapName = "input_new_password_again", mapType = "id")
    private EditText mNewPasswordAgain;
    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;
    
    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_modify_password"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_modify_password"), container, false);
        // The @ViewMapping fields are never assigned anywhere else in this class, so this binding
        // must happen here, before onViewCreated reads them.
        ViewMappingUtil.mapView(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOldPassword.requestFocus();
        
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    // The account is looked up on each click rather than cached, so a missing
                    // current account is caught at click time with the invalid-user toast.
                    Account account = CoreTVPlatform.getInstance().getCurrentAccount(
                            FragmentChangePwd.this.getActivity());
                    if (null == account) {
                        ToastManager.makeToast(FragmentChangePwd.this.getActivity(),
                                ResourceUtil.getResString("lib_toast_user_invalid"));
                    } else {
                        // When the network check fails, nothing is sent and this method shows no
                        // message of its own. Only the trimmed old and new passwords go out; the
                        // repeated entry is used solely by checkInput.
                        if (NetworkUtil.getInstance(FragmentChangePwd.this.getActivity()).checkNetworkState()) {
                            DownloadManager.getInstance(FragmentChangePwd.this.getActivity()).changePassword(
                                    FragmentChangePwd.this, CHANGE_PASSWORD, 
                                    mOldPassword.getText().toString().trim(),
                                    mNewPassword.getText().toString().trim(),
                                    account, FragmentChangePwd.this.getActivity());
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Returns true only when all three fields are non-empty after trimming and the two new entries
     * match; each failure shows one toast and stops. Because both sides are trimmed, "abc " and
     * "abc" count as equal, and a field of only spaces counts as empty.
     */
    private boolean checkInput() {
        boolean ret = false;
        if (TextUtils.isEmpty(mOldPassword.getText().toString().trim())
                || TextUtils.isEmpty(mNewPassword.getText().toString().trim())
                || TextUtils.isEmpty(mNewPasswordAgain.getText().toString().trim())) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_password_not_null"));
        } else if (!mNewPassword.getText().toString().trim()
                .equals(mNewPasswordAgain.getText().toString().trim())) {
            ToastManager.makeToast(getActivity(),
                    ResourceUtil.getResString("lib_toast_password_equal_error"));
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onSuccessResponse(int eventId, Object object) {
        switch (eventId) {
        case CHANGE_PASSWORD:            
            // The success payload is cast to String and used as the toast text; an empty or null
            // message skips the toast but still navigates back.
            if (!TextUtils.isEmpty((String)object)) {
                ToastManager.makeToast(getActivity(), (String)object);
            }
            showActivityRootFragment();
            break;

        default:
            break;
        }
    }

    @Override
    public void onErrorResponse(int eventId, BaseResult result) {
        // Server-reported failures are always logged in full but toast only when the result
        // carries a non-empty message.
        mLog.d(result.toString());
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastManager.makeToast(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int eventId, VolleyError volleyError) {
        // Transport-level failures get one generic network-error text whatever the eventId.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }
}
