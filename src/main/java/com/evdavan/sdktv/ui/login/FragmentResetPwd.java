/*
 * Final password-reset step: takes a new password twice and, depending on EXTRA_ACTION_TYPE, calls
 * changePasswordByPhone or changePasswordByEmail for the identifier passed under "PHONE_OR_EMAIL".
 * Both request codes share one success path, which shows the server's reply text and returns to
 * the activity's root fragment. Errors show the server message or a generic network toast.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ConstantUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

public class FragmentResetPwd extends FragmentBase implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentRegisterEmailPhone.class.getCanonicalName());

    /**
     * Read from EXTRA_ACTION_TYPE with -1 when absent; it selects the phone or email reset
     * request.
     */
    protected int mBindType;

    protected String mPhoneOrEmail;

    @ViewMapping(mapName = "input_new_password", mapType = "id")
    private EditText mNewPassword;

    @ViewMapping(mapName = "input_new_password_again", mapType = "id")
    private EditText mNewPasswordAgain;

    @ViewMapping(mapName = "confirm_btn", mapType = "id")
    private Button mConfirmBtn;

    private static final int RESET_PASSWORD_BY_PHONE = 1;
    private static final int RESET_PASSWORD_BY_EMAIL = 2;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // With -1, or any value other than the phone and email constants, a valid confirm tap
        // sends no request.
        mBindType = getArguments().getInt("EXTRA_ACTION_TYPE", -1);
        mPhoneOrEmail = getArguments().getString("PHONE_OR_EMAIL", "ERROR");
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("lib_reset_password"));
    }

    /* ********************************************************************** */
    /* init View */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResLayoutId("lib_fragment_reset_password"), container, false);

        // 通过注解实现findViewById
        ViewMappingUtil.mapView(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNewPassword.requestFocus();

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs first; only then does the bind type choose between the phone and
                // email requests.
                if (checkInput()) {
                    // 请求修改密码
                    if (mBindType == ConstantUtil.BIND_TYPE_PHONE) {
                        // Only the first field's trimmed text is sent; the second field is used
                        // just for the match check.
                        DownloadManager.getInstance(getActivity()).changePasswordByPhone(FragmentResetPwd.this,
                                RESET_PASSWORD_BY_PHONE, mPhoneOrEmail,
                                mNewPassword.getText().toString().trim());
                    } else if (mBindType == ConstantUtil.BIND_TYPE_EMAIL) {
                        DownloadManager.getInstance(getActivity()).changePasswordByEmail(FragmentResetPwd.this,
                                RESET_PASSWORD_BY_EMAIL, mPhoneOrEmail,
                                mNewPassword.getText().toString().trim());
                    }
                }
            }
        });

    }

    /**
     * 检测输入是否合法
     */
    private boolean checkInput() {
        // Both fields are trimmed, so text made only of spaces counts as empty, and the empty
        // check comes first, so the mismatch toast appears only for two non-empty values.
        if (TextUtils.isEmpty(mNewPassword.getText().toString().trim())
                || TextUtils.isEmpty(mNewPasswordAgain.getText().toString().trim())) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_not_null"));
            return false;
        }

        // Case-sensitive comparison of trimmed text, so "abc " and "abc" match.
        if (!mNewPassword.getText().toString().trim().equals(mNewPasswordAgain.getText().toString().trim())) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_toast_password_equal_error"));
            return false;
        }

        return true;
    }

    @Override
    public void onSuccessResponse(int requestCode ,Object content) {
        switch (requestCode) {
            case RESET_PASSWORD_BY_PHONE:
            case RESET_PASSWORD_BY_EMAIL:
                // 显示重置成功
                if (!TextUtils.isEmpty((String) content)) {
                    ToastManager.makeToast(getActivity(), (String) content);
                }
                // Goes back to the activity's root fragment instead of the previous reset step.
                showActivityRootFragment();
                break;
        }
    }

    @Override
    public void onErrorResponse(int requestCode ,BaseResult errorResult) {
        // Both request codes share this path; an empty message is only logged.
        mLog.d(errorResult.toString());
        if (!TextUtils.isEmpty(errorResult.getMessage())) {
            ToastManager.makeToast(getActivity(), errorResult.getMessage());
        }
    }

    @Override
    public void onErrorResponse(int requestCode, VolleyError volleyError) {
        // Transport failures show the generic network message for either request.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

}
