/*
 * Dispatches messages for the QR activity by msg.what. Code 0 finishes the activity when its
 * finished flag is set. Code 1 shows the QR dialog for the bitmap in obj. Code 2 shows the success
 * view with the order's id. Code 3 passes a downloaded bitmap on to the activity. Other codes only
 * reach the base Handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galtedex.sdk.activity.DisplayQRActivity;

public class QrDisplayHandler extends Handler {
    final DisplayQRActivity activity;
    /*初始化此类中联系的activity*/
    public QrDisplayHandler(DisplayQRActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 对话框关闭后结束界面
                if (DisplayQRActivity.isFinished(activity)) {
                    // Clearing the flag before finish means a second message 0 does nothing.
                    DisplayQRActivity.setFinished(activity, false);
                    activity.finish();
                }
                break;
            case 1:
                // 显示二维码
                DisplayQRActivity.showQrDialogFor(activity, (Bitmap) msg.obj,
                        DisplayQRActivity.getOrder(activity));
                break;
            case 2:
                // 支付成功
                DisplayQRActivity.showSuccessFor(activity, DisplayQRActivity.getOrder(activity).getOrderId());
                break;
            case 3:
                // 二维码图片下载完成
                activity.onQrBitmapReady((Bitmap) msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
}
