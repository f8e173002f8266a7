/*
 * A LinearLayout that acts as one button: it is focusable and clickable itself, and a click runs
 * performBtnClick. Its tag selects the target. Tag 0 opens the own-account login fragment; any
 * other value opens the third-party login fragment with that value passed under EXTRA_PLATEFORM.
 */
package com.evdavan.sdktv.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.FragmentEvdavanLogin;
import com.evdavan.sdktv.ui.login.FragmentThirdLogin;

/**
 * 选择登录方式的按钮。布局中的 android:tag 是帐号平台：0 自有帐号，1 QQ，2 新浪，3 完美；
 * 点击时打开自有帐号登录或该平台的网页登录，并关闭所在的选择页（登录页的返回键会重新打开它）。
 */
public class ViewGroupThirdLoginLayout extends LinearLayout {

    public ViewGroupThirdLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBtnClick();
            }
        });
    }

    public void performBtnClick() {
        // The tag must be a numeric String. A missing or non-numeric tag throws
        // NumberFormatException, and a tag of another type throws ClassCastException.
        short platform = Short.parseShort((String) getTag());
        if (platform == 0) {
            getContext().startActivity(ActivityBase.getIntent(getContext(), FragmentEvdavanLogin.class));
        } else {
            Bundle args = new Bundle();
            args.putShort("EXTRA_PLATEFORM", platform);
            getContext().startActivity(ActivityBase.getIntent(getContext(), FragmentThirdLogin.class, args));
        }
        // Finishes only when the context is the Activity itself; a wrapped context leaves the
        // chooser page open.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
