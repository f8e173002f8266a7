/*
 * A button listener for the success dialog that dismisses it. If a SuccessDismissListener is
 * attached, the activity then finishes.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.galtedex.sdk.activity.QRSuccessAcitivity;

/*二维码成功界面 确定按钮监听器*/
public class SuccessDialogClickListener implements View.OnClickListener {

    final QRSuccessAcitivity activity;

    final AlertDialog dialog;

    public SuccessDialogClickListener(QRSuccessAcitivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
