/*
 * Each click is followed by idling the main looper, so work the click posted runs before the text
 * view is read. The same text view is read after both clicks.
 */
package tv.huan.sdk.pay2.custom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenex.majhong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the Huan pay test screen under Robolectric, enters the price given by
 * -Dhuan.price (fen), presses "pay", then "state", and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HuanPayExample {

    @Test
    public void run() {
        HuanPay2CustomActivity activity = Robolectric.buildActivity(HuanPay2CustomActivity.class).setup().get();
        System.out.println("screen: " + activity.getTitle());
        // Prints the labels of the pay, typed-pay and state buttons to show the screen's layout.
        for (int id : new int[] {R.id.pay_chan_no_type, R.id.pay_chan_type, R.id.state}) {
            System.out.println("button: " + ((Button) activity.findViewById(id)).getText());
        }
        ((EditText) activity.findViewById(R.id.app_price)).setText(System.getProperty("huan.price", "100"));
        TextView text = activity.findViewById(R.id.textview);

        activity.findViewById(R.id.pay_chan_no_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after pay: " + text.getText());

        // The state press reuses the text view, so this line shows only what the state button left
        // there.
        activity.findViewById(R.id.state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after state: " + text.getText());
    }
}
