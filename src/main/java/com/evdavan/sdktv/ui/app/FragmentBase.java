/*
 * Base for SDK fragments hosted in an ActivityBase. On attach it runs the arguments hook, and if
 * the subclass supplies a header view it installs that view in the activity's FragmentAppHeader
 * and re-attaches that fragment so the header redraws. Fragments that also implement
 * ISystemClickListener register with the activity while resumed and unregister on pause. The
 * helpers build the default header and pass fragment navigation to the activity.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.system.ISystemClickListener;
import com.evdavan.sdktv.util.ResourceUtil;

/**
 * 基础Fragment类
 *
 */
public abstract class FragmentBase extends Fragment implements FragmentAppHeader.IAppHeaderChangeListener {
    private static Log mLog = Log.getLog(FragmentBase.class.getCanonicalName());

    /**
     * Set by getAppHeaderViewDefault; stays null until a subclass builds the default header.
     */
    protected TextView mTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        argumentsInit();
        // The host must be an ActivityBase; any other activity fails this cast.
        FragmentAppHeader headerFragment = ((ActivityBase)activity).getFragmentAppHeader();
        if (headerFragment != null) {
            if (getAppHeaderView() != null) {
                headerFragment.setAppHeaderView(getAppHeaderView());
                // 强制刷新AppHeader
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                // Detaching and re-attaching in one transaction tears down and recreates the
                // header fragment's view, so it picks up the view set just above.
                fragmentTransaction.detach(headerFragment);
                fragmentTransaction.attach(headerFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    private void argumentsInit() {
        // onArgumentsInit runs only when arguments exist, and it runs from onAttach, so subclasses
        // can read them before onCreate.
        if (null != getArguments())  {
            onArgumentsInit();
        }
    }
    
    protected void onArgumentsInit() {}

    /**
     * 页面已关闭或正在关闭：之后才到的网络应答不再处理
     */
    protected boolean isScreenGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows the resume/pause cycle, so only the resumed listener fragment
        // receives system clicks; onPause clears the registration without naming the fragment.
        if (this instanceof ISystemClickListener) {
            ((ActivityBase)getActivity()).validateSystemClick((ISystemClickListener)this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof ISystemClickListener) {
            ((ActivityBase)getActivity()).clearSystemClick();
        }
    }

    /**
     * 重置AppHeader默认样式
     */
    protected View getAppHeaderViewDefault(String title) {
        // 初始化AppHeader的视图组件
        View appHeaderView = getActivity().getLayoutInflater().inflate(ResourceUtil.getResLayoutId("lib_view_default_appheader"), null);
        // Inflated views have not been laid out yet (getHeight is 0), so the gradient spans one
        // line of text.
        mTitle = (TextView) appHeaderView.findViewById(ResourceUtil.getResViewId("header"));
        mTitle.setText(title);

        // 添加渐变色
        Shader shader = new LinearGradient(0, 0, 0, mTitle.getLineHeight(), Color.parseColor("#CDFFFFFF"), Color.parseColor("#80FFFFFF"), Shader.TileMode.REPEAT);
        // REPEAT tiles the gradient, so each further line of the title repeats the same fade.
        mTitle.getPaint().setShader(shader);

        return appHeaderView;
    }
    
    protected void onBackPressed() {};
    
    protected void addFragmentToActivity(Class<? extends FragmentBase> fragment) {
        ((ActivityBase)getActivity()).addFragment(fragment);
    }
    
    protected void addFragmentToActivity(Class<? extends FragmentBase> fragment, Bundle bundle) {
        ((ActivityBase)getActivity()).addFragment(fragment, bundle);
    }
    
    /**
     * 显示Activity根Fragment
     */
    protected void showActivityRootFragment() {
        ((ActivityBase)getActivity()).showMainFragment();
    }
}
