/*
 * Wraps AlertDialog.Builder for a dialog that carries only a message and no buttons. The context
 * must be able to host a dialog window, such as an Activity.
 */
package com.evdavan.sdktv.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 创建并显示欢迎对话框，由调用者关闭
     */
    public static Dialog createWelcomeDialog(Context context, String message) {
        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.show();
        return dialog;
    }
}
