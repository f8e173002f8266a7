package com.galtedex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenex.majhong.R;
import com.galtedex.sdk.activity.DisplayQRActivity;
import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.platform.GaltedexPlatform;
import com.galtedex.sdk.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GaltedexHost;

/**
 * The QR pay SDK as a host app drives it: init, login through the user-centre app, then payOrder for the order
 * given with -Dgaltedex.appOrderId, -Dgaltedex.payMoney, -Dgaltedex.title (and -Dgaltedex.signature, else the
 * SDK's signature helper makes one), against the pay-order server stand-in. Prints what each listener receives
 * and what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GaltedexExample {

    @Test
    public void run() throws Exception {
        // The pay server has to be listening before payOrder contacts it.
        GaltedexHost.startPayServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs before any getInstance call, so login and payOrder find the platform set up.
        GaltedexPlatform.init(activity);

        // The user centre is installed before login so login has an app to launch.
        GaltedexHost.installUserCentre();
        GaltedexPlatform.getInstance().login(activity,
                (code, user) -> System.out.println("login listener: code " + code + ", user " + user.getUserName()));
        // Login does not answer at once; it starts the user-centre app, and the answer comes only
        // after the account is sent back.
        System.out.println("login screen: user-centre app launched " + shadowOf(activity).getNextStartedActivity().getComponent());
        // The ticket carries the current time, so each run sends a different one.
        GaltedexHost.addAccount(System.getProperty("galtedex.user", "player"), "ticket-" + System.currentTimeMillis());
        // Sending the account back is what fires the login listener printed above.
        GaltedexHost.sendAccountBack();

        // A TreeMap keeps the keys in sorted order: appOrderId, appOrderTitle, payMoney.
        Map<String, String> params = new TreeMap<>();
        params.put("appOrderId", System.getProperty("galtedex.appOrderId", "example-1"));
        params.put("payMoney", System.getProperty("galtedex.payMoney", "100"));
        params.put("appOrderTitle", System.getProperty("galtedex.title", "100 coins"));
        String paramString = MD5Util.createParamString(params, false);
        // The helper's MD5 is computed even when -Dgaltedex.signature is given, because the
        // default argument is evaluated first.
        String signature = System.getProperty("galtedex.signature", MD5Util.getMD5(paramString));
        System.out.println("signature helper: " + paramString + " -> " + signature);
        OrderInfo order = new OrderInfo();
        order.setAppId("example-app");
        order.setAppOrderId(params.get("appOrderId"));
        order.setPayMoney(params.get("payMoney"));
        order.setAppOrderTitle(params.get("appOrderTitle"));
        order.setSignature(signature);

        // A copy-on-write list, because the pay listener may add to it while the wait loop below
        // reads isEmpty.
        List<String> pays = new CopyOnWriteArrayList<>();
        GaltedexPlatform.getInstance().payOrder(activity, (code, msg, data) -> {
            pays.add(code);
            System.out.println("pay listener: code " + code + ", message " + msg + ", data " + data);
        }, order);
        // Robolectric only records started activities, so the QR screen has to be built by hand
        // from this intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return; // refused before any screen: the pay listener has printed why
        }
        // Built from the recorded intent, so the screen gets the same extras payOrder put in it.
        DisplayQRActivity screen = Robolectric.buildActivity(DisplayQRActivity.class, next).setup().get();
        // At most 200 rounds of 50 ms, about 10 s; the loop stops early once a dialog shows or the
        // listener has fired.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null && pays.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Dialog qr = ShadowDialog.getLatestDialog();
        if (qr != null) {
            Drawable image = ((ImageView) qr.findViewById(R.id.imageView_qr)).getDrawable();
            System.out.println("QR screen qr_pay: order number " + ((TextView) qr.findViewById(R.id.textView_OrderId)).getText()
                    + ", QR image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
            System.out.println("the pay server answers the poll unpaid until the order is paid; the screen keeps polling");
        } else {
            // With no dialog, the pay listener has already printed the result, and this shows
            // whether the screen finished after it.
            System.out.println("QR screen closed: " + screen.isFinishing());
        }
    }
}
