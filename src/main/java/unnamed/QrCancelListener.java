/*
 * When the QR dialog is cancelled, this sets the activity's finished flag before dismissing the
 * dialog. A message 0 posted on that dismiss will then find the flag set, and QrDisplayHandler
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galtedex.sdk.activity.DisplayQRActivity;

/*二维码界面取消dialog监听器*/
public class QrCancelListener implements DialogInterface.OnCancelListener {

    final DisplayQRActivity activity;

    public QrCancelListener(DisplayQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DisplayQRActivity.setFinished(activity, true);
        DisplayQRActivity.getQrDialog(activity).dismiss();
    }
}
