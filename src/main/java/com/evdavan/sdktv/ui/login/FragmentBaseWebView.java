/*
 * A base page whose whole view is a single WebView, built fresh on each view creation, and which
 * leaves the header unchanged when shown.
 */
package com.evdavan.sdktv.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdktv.ui.app.FragmentBase;

/**
 * 只有一个WebView的页面（第三方登录、绑定）
 */
public abstract class FragmentBaseWebView extends FragmentBase {

    /**
     * Protected so subclasses can load their page into it; it is replaced each time onCreateView
     * runs.
     */
    protected WebView mWebView;

    /**
     * 页面的WebViewClient，链接在本页面中打开
     */
    public class CustomWebView extends WebViewClient {
    }

    /**
     * 网页全屏显示，不换标题
     */
    @Override
    public View getAppHeaderView() {
        // ActivityBase treats null as "keep the header that is already shown", so this page never
        // changes the title.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the Activity's context each time the view is created, so subclasses must load
        // their URL after this call.
        mWebView = new WebView(getActivity());
        return mWebView;
    }
}
