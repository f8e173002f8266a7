/*
 * On dismiss, posts message 0 to the QR activity's handler. QrDisplayHandler then finishes the
 * activity only if the finished flag was set earlier, for example by QrCancelListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.galtedex.sdk.activity.DisplayQRActivity;

/*二维码界面dismissDialog监听器*/
public class QrDismissListener implements DialogInterface.OnDismissListener {

    final DisplayQRActivity activity;

    public QrDismissListener(DisplayQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DisplayQRActivity.getHandler(activity).obtainMessage(0)
                .sendToTarget();
    }
}
