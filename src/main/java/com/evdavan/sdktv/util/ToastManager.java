/*
 * Keeps a single static short-duration Toast. It is cancelled before the next one is made, and
 * Toast needs a Looper thread, normally the main one.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast，新的提示替换还在显示的旧提示
 */
public class ToastManager {

    private static Toast sToast;

    public static void makeToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
