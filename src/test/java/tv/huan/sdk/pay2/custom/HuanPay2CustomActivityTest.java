/*
 * Robolectric tests that press the buttons of HuanPay2CustomActivity after a price is typed into
 * its app_price field, then check the status text the activity writes to its textview and the
 * parameters HuanPayManager recorded for the last order. openWithPrice builds the activity and
 * fills the price; click presses a button and reads the text back once queued work has run.
 */
package tv.huan.sdk.pay2.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenex.majhong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import tv.huan.sdk.pay2.jar.HuanPayManager;

@RunWith(RobolectricTestRunner.class)
public class HuanPay2CustomActivityTest {

    private HuanPay2CustomActivity openWithPrice(String price) {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the price is set.
        HuanPay2CustomActivity activity = Robolectric.buildActivity(HuanPay2CustomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.app_price)).setText(price);
        return activity;
    }

    private String click(HuanPay2CustomActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Runs the tasks queued on the main looper, so a result posted back by the pay call
        // reaches the textview before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void payWithoutTypeShowsUnpaidStateAndLog() {
        HuanPay2CustomActivity activity = openWithPrice("500");

        String shown = click(activity, R.id.pay_chan_no_type);

        // Passing the shown text as the message makes a failed check print the whole status line.
        assertTrue(shown, shown.startsWith("state-->2*******log-->订单未支付"));
        assertTrue(shown, shown.contains("productPrice=500"));
        assertEquals("md5", HuanPayManager.lastOrder().get("signType"));
    }

    @Test
    public void stateQueryShowsTheOrdersState() {
        HuanPay2CustomActivity activity = openWithPrice("100");
        // Must come before the pay click: it makes that next order paid, so the later state query
        // reads state 1.
        HuanPayManager.payNextOrder();
        click(activity, R.id.pay_chan_no_type);

        String shown = click(activity, R.id.state);

        assertTrue(shown, shown.startsWith("state-->1log-->已支付"));
    }

    @Test
    public void payWithTypeSendsItsValidateParameters() {
        HuanPay2CustomActivity activity = openWithPrice("300");

        // The returned text is not checked here; only the order parameters sent are.
        click(activity, R.id.pay_chan_type);

        Map<String, String> order = HuanPayManager.lastOrder();
        assertEquals("HUANTEST", order.get("validateType"));
        assertEquals("1234567890", order.get("validateParam"));
        assertEquals("test_client_type", order.get("termUnitParam"));
        assertEquals("300", order.get("productPrice"));
    }
}
