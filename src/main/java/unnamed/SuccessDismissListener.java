/*
 * Finishes the success activity whenever its dialog is dismissed, whether by the button, by
 * cancelling or by any other path.
 */
package unnamed;

import android.content.DialogInterface;

import com.galtedex.sdk.activity.QRSuccessAcitivity;

/*二维码成功界面 监听器*/
public class SuccessDismissListener implements DialogInterface.OnDismissListener {

    final QRSuccessAcitivity activity;

    public SuccessDismissListener(QRSuccessAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
