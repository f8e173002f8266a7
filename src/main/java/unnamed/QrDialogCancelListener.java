/*
 * Dismisses the stored AlertDialog rather than the DialogInterface passed in. It leaves the
 * finished flag unchanged, so a following message 0 does not close the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galtedex.sdk.activity.DisplayQRActivity;

/*二维码界面对话框取消监听器*/
public class QrDialogCancelListener implements DialogInterface.OnCancelListener {

    final DisplayQRActivity activity;

    final AlertDialog dialog;

    public QrDialogCancelListener(DisplayQRActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
