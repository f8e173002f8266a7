/*
 * An Activity that, while a receiver is registered, turns the down key into an
 * ISystemClickListener callback and otherwise handles keys normally.
 */
package com.evdavan.sdktv.ui.app;

import android.app.Activity;
import android.view.KeyEvent;

import com.evdavan.sdktv.system.ISystemClickListener;

/**
 * 把系统按键转交给接收者（ISystemClickListener）的Activity
 */
public class ActivityBaseISystemClick extends Activity {

    /**
     * 向下键
     */
    public static final int SYSTEM_CLICK_DOWN = 0;

    /**
     * Holds one receiver at a time: registering a new one replaces the old one, and
     * clearSystemClick stops the forwarding.
     */
    private ISystemClickListener mSystemClickListener;

    public void validateSystemClick(ISystemClickListener listener) {
        mSystemClickListener = listener;
    }

    public void clearSystemClick() {
        mSystemClickListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the D-pad down key is taken, and only while a receiver is set; returning true keeps
        // the Activity's default handling from also running.
        if (mSystemClickListener != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            mSystemClickListener.onSystemClick(SYSTEM_CLICK_DOWN);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
