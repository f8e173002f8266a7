/*
 * A header fragment whose entire view is whatever View was last handed to setAppHeaderView;
 * ActivityBase sets it and then re-attaches the fragment to show it.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面顶部的标题栏，显示最后一次设置的标题视图
 */
public class FragmentAppHeader extends Fragment {

    /**
     * 提供标题视图的页面
     */
    public interface IAppHeaderChangeListener {
        View getAppHeaderView();
    }

    /**
     * Must be set before the fragment's view is created or re-created; a view set later is shown
     * only on the next re-attach.
     */
    private View mAppHeaderView;

    public void setAppHeaderView(View view) {
        mAppHeaderView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the stored view itself rather than inflating one, so a null view leaves the
        // header empty.
        return mAppHeaderView;
    }
}
