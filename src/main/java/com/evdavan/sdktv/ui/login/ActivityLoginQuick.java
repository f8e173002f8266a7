/*
 * Guest quick-login screen. Clicking the button starts a chain of DownloadManager requests tagged
 * with request IDs, and the INetworkStatus callbacks switch on that ID to send the next request or
 * finish. The chain is tempLogin alone when no guest account is stored, or validateToken then
 * getUserInfo when one is; a failed validation falls back to tempLogin. Each successful end saves
 * the account through AccountManager, reports PLATFORM_LOGIN_SUCCESS to GameCommonI and closes the
 * activity. Focus on the button runs a lift-and-wobble animation that losing focus reverses.
 */
package com.evdavan.sdktv.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBaseISystemClick;
import com.evdavan.sdktv.util.PreferenceUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 《快速登陆》界面
 * 
 * 检查数据库中有无临时账号
 * 1）若有临时账号：验证token
 * 			A. 若token有效，获取用户信息，更新账号，登陆成功
 *          B. 若token无效，重新临时登陆
 * 2）若无临时账号：临时登陆，成功后保存临时账号，登陆成功
 * 
 * 添加动画
 */
public class ActivityLoginQuick extends ActivityBaseISystemClick implements INetworkStatus {
    private static final Log mLog = Log.getLog(ActivityLoginQuick.class.getCanonicalName());
    
    /**
     * Filled from the layout by ViewMappingUtil.mapActivityView using mapName as the view id; null
     * before that call.
     */
    @ViewMapping(mapName = "login_center_layout", mapType = "id")
    private RelativeLayout mBtnQuickLayout;
    
    @ViewMapping(mapName = "login_quick_button", mapType = "id")
    private Button mBtnQuickLogin;
    
    @ViewMapping(mapName = "login_quick_note", mapType = "id")
    private ImageView mBtnQuickLoginNote;
    
    @ViewMapping(mapName = "login_quick_shade", mapType = "id")
    private ImageView mBtnQuickShade;
    
    /**
     * Holds the animators from quickStartAnimation so that losing focus can reverse them; cleared
     * once they are reversed, so each focus gain adds six.
     */
    private List<ObjectAnimator> mAnimations = new ArrayList<ObjectAnimator>();
    
    /**
     * Request tags: passed to DownloadManager with each request and handed back as requestId, so
     * the two response callbacks can tell which answer arrived.
     */
    private static final int NETRESPONSE_TEMP_LOGIN = 1;
    private static final int NETRESPONSE_VALIDATE = 2;
    private static final int NETRESPONSE_USERINFO = 3;
    
    // 临时帐号
    private Account mCurrentAccount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /** 映射值 **/
        ViewMappingUtil.mapActivityView(this, ResourceUtil.getResLayoutId("lib_activity_login_quick"));
        
        // Listeners are attached only after mapActivityView, which is what makes mBtnQuickLogin
        // non-null here.
        mBtnQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin();
            }
        });
        
        mBtnQuickLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    quickStartAnimation();
                } else {
                    quickStopAnimation();
                }
            }
        });
        
        // When focus is granted, the focus listener fires, so the animation starts as soon as the
        // screen opens.
        mBtnQuickLogin.requestFocus();
    }
    
    @Override
    public void onBackPressed() {
        // super is never called: Back does nothing unless the platform allows it, and then the
        // game is told the login was cancelled before the screen closes.
        boolean isBackStopGame = EvdavanTVPlatform.getInstance().getLoginKeyBackStatus();
        if(isBackStopGame){
            GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_CANCEL);
            finish();
        }
    }
    
    /**
     * 开启动画
     */
    private void quickStartAnimation() {
        // Alpha is zeroed before the shade is shown, so it appears by fading in.
        mBtnQuickShade.setAlpha(0);
        mBtnQuickShade.setVisibility(View.VISIBLE);
        
        // 移动动画
        ObjectAnimator animTranslationY = ObjectAnimator.ofFloat(mBtnQuickLayout, "translationY", -14);
        // With a single value, each animator runs from the property's current value to the target,
        // which lets reverse() return the layout to where it started; the pressed background is
        // applied only when the lift finishes.
        animTranslationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mBtnQuickLogin.setBackgroundResource(ResourceUtil.getResDrawableId("lib_login_quick_button_press"));
            };
        });
        
        // 放大动画
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mBtnQuickLayout, "scaleX", 1.05f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mBtnQuickLayout, "scaleY", 1.05f);
        
        // 摆动动画
        ObjectAnimator animRotationYQuick = ObjectAnimator.ofFloat(mBtnQuickLayout, "rotation", 0, 3, 0, -3, 0);
        // Linear timing at 500 ms per cycle, swinging 0, 3, 0, -3, 0 degrees and restarting
        // forever; the shade below swings the opposite way.
        animRotationYQuick.setInterpolator(new LinearInterpolator());
        animRotationYQuick.setDuration(500);
        animRotationYQuick.setRepeatMode(ValueAnimator.RESTART);
        animRotationYQuick.setRepeatCount(ValueAnimator.INFINITE);
        
        // 摆动动画
        ObjectAnimator animRotationYShade = ObjectAnimator.ofFloat(mBtnQuickShade, "rotation", 0, -3, 0, 3, 0);
        animRotationYShade.setInterpolator(new LinearInterpolator());
        animRotationYShade.setDuration(500);
        animRotationYShade.setRepeatMode(ValueAnimator.RESTART);
        animRotationYShade.setRepeatCount(ValueAnimator.INFINITE);
        
        // 阴影动画
        ObjectAnimator animAlphaYShade = ObjectAnimator.ofFloat(mBtnQuickShade, "alpha", 1);
        
        // Lift, scaleX and scaleY start together, each at the default 300 ms; the shade fade and
        // both wobbles start once scaleY ends. Both play(animRotationYQuick) calls refer to the
        // same node, so that wobble follows scaleY and runs with the shade's wobble.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animTranslationY).with(animScaleX);
        animatorSet.play(animScaleY).with(animScaleX);
        animatorSet.play(animAlphaYShade).after(animScaleY);
        animatorSet.play(animRotationYQuick).after(animScaleY);
        animatorSet.play(animRotationYQuick).with(animRotationYShade);
        animatorSet.start();
        
        mAnimations.add(animTranslationY);
        mAnimations.add(animScaleX);
        mAnimations.add(animScaleY);
        mAnimations.add(animAlphaYShade);
        mAnimations.add(animRotationYQuick);
        mAnimations.add(animRotationYShade);
    }
    
    /**
     * 关闭动画
     */
    private void quickStopAnimation() {
        // The repeat count drops to 0 so the infinite wobbles reverse once and stop; listeners are
        // removed so the lift's end listener cannot set the pressed background after this method
        // sets the normal one.
        for (ObjectAnimator anim : mAnimations) {
            anim.setRepeatCount(0);
            anim.removeAllListeners();
            anim.reverse();
        }
        // Cleared so the next focus loss does not reverse these animators again.
        mAnimations.clear();
        
        mBtnQuickLogin.setBackgroundResource(ResourceUtil.getResDrawableId("lib_login_quick_button_normal"));
    }
    
    /**
     * 快速自动登陆
     */
    private void quickLogin() {
        // 设置临时帐号为被展示过
        PreferenceUtil.AppPreferenceUtil.setAppInfoTempAccountIsShow(this, true);
        // 检查数据库中有无临时账号
        mCurrentAccount = DatabaseManager.getInstance(this).getTempAccount();
        // 临时登陆
        if (mCurrentAccount == null) {
            // No stored guest account: ask for a new one; its answer comes back under
            // NETRESPONSE_TEMP_LOGIN.
            DownloadManager.getInstance(this).tempLogin(this, NETRESPONSE_TEMP_LOGIN);
        // 验证Token
        } else {
            // The stored account stays in mCurrentAccount because a successful validation reuses
            // it for getUserInfo.
            DownloadManager.getInstance(this).validateToken(this, NETRESPONSE_VALIDATE, mCurrentAccount);
        }
    }
    
    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityLoginQuick.class);
    }
    
    /**
     * 联网成功回调
     * 
     * 根据requestId完成不同的业务
     */
    @Override
    public void onSuccessResponse(int requestId, Object data) {
        switch (requestId) {
        // 临时登陆
        case NETRESPONSE_TEMP_LOGIN:
            mLog.d("onSuccessResponse.NETRESPONSE_TEMP_LOGIN");
            // 临时登陆
            final Account guestAccount = (Account)data;
            // data is cast without a check, so the temp-login answer must be an Account; its
            // platform is set to -1 before it is saved as the login account.
            guestAccount.setUserPlatform((short) -1);
            // 保存临时帐号信息
            AccountManager.getInstance().updateLoginAccount(this, guestAccount);
            // 删除无效临时帐号
            AccountManager.getInstance().clearTempAccount(this, guestAccount);
            // 回调通知客户端快速登陆成功
            GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
            finish();
            break;

        // 验证Token
        case NETRESPONSE_VALIDATE:
            mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
            // A valid token does not finish the login; it only triggers the user-info request for
            // the same stored account.
            DownloadManager.getInstance(this).getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
            break;

        // 获取用户信息
        case NETRESPONSE_USERINFO:
            mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
            // The account returned by the user-info request is what gets saved, not
            // mCurrentAccount.
            AccountManager.getInstance().updateLoginAccount(this, (Account)data);
            // 回调通知客户端快速登陆成功
            GameCommonI.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
            finish();
            break;

        default:
            break;
        }
    }
    
    /**
     * 联网失败回调
     * 
     * 根据requestId完成不同的业务，
     * 
     * PrecondiTion errorResult is not null
     */
    @Override
    public void onErrorResponse(int requestId, BaseResult errorResult) {
        switch (requestId) {
        // 临时登陆
        case NETRESPONSE_TEMP_LOGIN:
            // A failed temp login only logs; the screen stays open so the user can press the
            // button again.
            mLog.d("onErrorResponse.NETRESPONSE_TEMP_LOGIN");

            break;

        // 验证Token
        case NETRESPONSE_VALIDATE:
            // An invalid token leads to a fresh temp login instead of ending in an error, and the
            // server's message is still shown below.
            mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
            
            // 重新临时登陆
            DownloadManager.getInstance(this).tempLogin(this, NETRESPONSE_TEMP_LOGIN);
            break;

        // 获取用户信息
        case NETRESPONSE_USERINFO:
            // A failed user-info fetch only logs and leaves the screen open.
            mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
            break;

        default:
            break;
        }
        
        // 提示错误信息
        if (!TextUtils.isEmpty(errorResult.getMessage())) {
            // Runs for every request ID after the switch; TextUtils.isEmpty skips both null and
            // empty messages.
            ToastManager.makeToast(this, errorResult.getMessage());
        }
    }
    
    @Override
    public void onErrorResponse(int requestId, VolleyError volleyError) {
        // Transport-level failures of any request only show a generic network error. None of the
        // per-request handling above runs, so a validation that fails this way does not fall back
        // to temp login.
        ToastManager.makeToast(this, ResourceUtil.getResString("lib_net_error"));
    }

}
