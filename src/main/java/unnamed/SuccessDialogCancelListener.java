/*
 * A cancel listener for the success dialog that dismisses the stored dialog. If
 * SuccessDismissListener is attached to it, that dismiss finishes the success activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galtedex.sdk.activity.QRSuccessAcitivity;

/*二维码成功界面 监听器*/
public class SuccessDialogCancelListener implements DialogInterface.OnCancelListener {

    final QRSuccessAcitivity activity;

    final AlertDialog dialog;

    public SuccessDialogCancelListener(QRSuccessAcitivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }

}
