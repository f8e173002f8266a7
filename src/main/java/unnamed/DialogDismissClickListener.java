/*
 * A button listener whose only action is to dismiss the AlertDialog given to its constructor.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.galtedex.sdk.activity.DisplayQRActivity;

/*二维码界面对话框button监听器*/
public class DialogDismissClickListener implements View.OnClickListener {

    final DisplayQRActivity activity;

    final AlertDialog dialog;

    public DialogDismissClickListener(DisplayQRActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
