/*
 * A focusable PopupWindow wrapping a ListView of accounts that toggles open and shut below an
 * anchor. Height is kept in a field and applied only when the window is shown. Width is set on the
 * window immediately.
 */
package com.evdavan.sdktv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdavan.sdktv.ui.login.AccountAdapter;

/**
 * 锚点下方弹出的帐号列表
 */
public class ViewPopUpWindows extends PopupWindow {

    private final ListView mListView;

    /**
     * 0 表示按内容高度显示
     */
    private int mHeight;

    public ViewPopUpWindows(Context context) {
        super(context);
        mListView = new ListView(context);
        setContentView(mListView);
        // Focusable and outside-touchable, together with the background set below, let an outside
        // touch or Back dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    public void setAdapter(AccountAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setPopupWindowHeight(int height) {
        mHeight = height;
    }

    public void setPopupWindowWidth(int width) {
        setWidth(width);
    }

    /**
     * 未显示时在锚点下方显示，已显示时隐藏
     */
    public void showAndHideInMiddle(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            // Example: an mHeight of 0 or less uses WRAP_CONTENT; 300 uses 300 pixels.
            setHeight(mHeight > 0 ? mHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            showAsDropDown(anchor);
        }
    }

    /**
     * Does nothing when the window is already hidden, unlike the toggle above.
     */
    public void hidePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}
