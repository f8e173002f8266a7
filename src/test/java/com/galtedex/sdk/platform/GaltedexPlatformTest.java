/*
 * Tests the Galtedex platform SDK against a pay server and a user-centre app provided by
 * GaltedexHost. setUp starts the pay server and clears the user name and ticket that the SDK's
 * singletons may hold from an earlier test. It then builds a plain Activity and calls init, which
 * registers the account broadcast receiver. When no ticket is known, both login and pay go through
 * the user centre: the centre is launched, or its APK is offered for install, and a later account
 * broadcast resumes the waiting call. A pay with a known account starts DisplayQRActivity, whose
 * poller thread reports the result to the pay listener. It then shows a success dialog, or starts
 * QRSuccessAcitivity if the QR screen is gone. Further tests cover order validation, server error
 * codes, the debug log switch and the signature helper.
 */
package com.galtedex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenex.majhong.R;
import com.galtedex.sdk.activity.DisplayQRActivity;
import com.galtedex.sdk.activity.QRSuccessAcitivity;
import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.bean.UserInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.listener.OnPayProcessListener;
import com.galtedex.sdk.util.MD5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.GaltedexHost;
import unnamed.OrderController;
import unnamed.OrderData;
import unnamed.PayLog;
import unnamed.TicketManager;

@RunWith(RobolectricTestRunner.class)
public class GaltedexPlatformTest {
    /**
     * A copy-on-write list, because the pay listener can be called from the poller thread while
     * the test thread reads the list.
     */
    private final List<String> pays = new CopyOnWriteArrayList<>();
    /**
     * Each call is flattened to "code msg data"; the tests split it back with a limit of 3 so that
     * JSON data containing spaces stays whole.
     */
    private final OnPayProcessListener payListener = (code, msg, data) -> pays.add(code + " " + msg + " " + data);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GaltedexHost.startPayServer();
        // A fresh process: the SDK's singletons have read no account yet.
        clear(UserInfo.getInstance(), "userName");
        clear(TicketManager.getInstance(), "ticket");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init is what registers the account receiver that the first test checks.
        GaltedexPlatform.init(activity);
    }

    @Test
    public void initRegistersAndDestroyUnregistersTheAccountReceiver() {
        Intent back = new Intent("com.galtedex.user.account.back");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(back));

        GaltedexPlatform.onDestroy();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(back));
    }

    @Test
    public void loginInstallsThenLaunchesTheUserCentreAndAnswersWithItsAccount() {
        List<String> logins = new ArrayList<>();
        OnLoginProcessListener listener = (code, user) -> logins.add(code + " " + user.getUserName());

        GaltedexPlatform.getInstance().login(activity, listener);
        // With no user centre installed, login offers an install dialog and first writes the APK
        // to the files directory.
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(new File(activity.getFilesDir(), "FlyUI_UserCenter_amlogic.apk").exists());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, which starts the install
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        GaltedexHost.installUserCentre();
        GaltedexPlatform.getInstance().login(activity, listener);
        assertEquals(GaltedexHost.USER_CENTRE_PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Launching the centre does not answer the listener; the answer waits for the account
        // broadcast.
        assertTrue(logins.isEmpty());
        // the same action from an app that does not hold the user centre's permission is not received
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.galtedex.user.account.back"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logins.isEmpty());

        GaltedexHost.addAccount("player", "ticket1");
        GaltedexHost.sendAccountBack();
        // The listener receives code 1000 with the account's user name.
        assertEquals(List.of("1000 player"), logins);

        // With an account now known, a third login answers at once and launches nothing.
        GaltedexPlatform.getInstance().login(activity, listener);
        assertEquals(List.of("1000 player", "1000 player"), logins);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payShowsTheQrCodeAndThenSuccessOncePaid() throws Exception {
        GaltedexHost.addAccount("player", "ticket1");
        GaltedexPlatform.getInstance().payOrder(activity, payListener, order("A1", "100", "coins", "sig"));
        DisplayQRActivity qr = startNext(DisplayQRActivity.class);
        // Retries every 25 ms for up to 10 s (400 tries), since markPaid returns false until the
        // pay server has the order the QR screen created.
        for (int i = 0; i < 400 && !GaltedexHost.markPaid("A1"); i++) {
            Thread.sleep(25);
        }

        waitFor(() -> !pays.isEmpty());

        // Split into at most three parts: code, message and JSON data.
        String[] paid = pays.get(0).split(" ", 3);
        assertEquals("0000", paid[0]);
        JSONObject check = new JSONObject(paid[2]);
        assertEquals("1", check.getString("status"));
        String orderId = check.getString("orderId");
        // The first dialog shown is the QR dialog and the latest is the success dialog; both show
        // the same server order id.
        Dialog qrDialog = ShadowDialog.getShownDialogs().get(0);
        assertEquals(orderId, text(qrDialog, R.id.textView_OrderId));
        assertTrue(((ImageView) qrDialog.findViewById(R.id.imageView_qr)).getDrawable() != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(orderId, text(success, R.id.textView_OrderId));
        // Confirming the success dialog finishes the QR activity.
        success.findViewById(R.id.imageButton_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void pollerShowsTheSuccessScreenWhenTheQrScreenIsGone() throws Exception {
        GaltedexHost.addAccount("player", "ticket1");
        GaltedexPlatform.getInstance().payInnerOrder(activity, payListener, order("B1", "100", "coins", "sig"));
        DisplayQRActivity qr = startNext(DisplayQRActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Cancelling the QR dialog finishes the QR activity, while its poller keeps running.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());

        GaltedexHost.markPaid("B1");
        waitFor(() -> !pays.isEmpty());

        String orderId = new JSONObject(pays.get(0).split(" ", 3)[2]).getString("orderId");
        // With the QR screen gone, the poller starts QRSuccessAcitivity instead of showing a
        // dialog on it.
        QRSuccessAcitivity success = startNext(QRSuccessAcitivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(orderId, text(dialog, R.id.textView_OrderId));
        dialog.findViewById(R.id.imageButton_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(success.isFinishing());
    }

    @Test
    public void interruptingThePollerStopsIt() throws Exception {
        GaltedexHost.addAccount("player", "ticket1");
        GaltedexPlatform.getInstance().payOrder(activity, payListener, order("F1", "100", "coins", "sig"));
        DisplayQRActivity qr = startNext(DisplayQRActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Reads the private poller thread; once interrupted, it must end within the 10 s join.
        Thread poller = ReflectionHelpers.getField(qr, "poller");

        poller.interrupt();
        poller.join(10000);

        assertFalse(poller.isAlive());
    }

    @Test
    public void aUserCentreWithNoLaunchScreenFailsLoginAndPay() {
        PackageInfo userCentre = new PackageInfo();
        userCentre.packageName = GaltedexHost.USER_CENTRE_PACKAGE;
        // The package is installed with no activities, so the user centre cannot be launched.
        shadowOf(activity.getPackageManager()).installPackage(userCentre);
        List<Integer> logins = new ArrayList<>();

        GaltedexPlatform.getInstance().login(activity, (code, user) -> logins.add(code));
        GaltedexPlatform.getInstance().payOrder(activity, payListener, order("G1", "100", "coins", "sig"));

        assertEquals(List.of(OnLoginProcessListener.LoginCode_Failed), logins);
        // The pay answer carries the launch-failure message and a null data part.
        assertEquals(List.of(OnPayProcessListener.SystemError + " 启动登录界面失败 null"), pays);
    }

    @Test
    public void invalidOrdersAreRefusedWithTheirCodes() {
        GaltedexHost.addAccount("player", "ticket1");
        List<String> codes = new ArrayList<>();
        // Each row breaks one rule: empty order id, empty money, negative money, empty title,
        // empty signature. The expected codes 1002 to 1006 follow the same order.
        String[][] orders = {
                {"", "100", "coins", "sig"},
                {"C1", "", "coins", "sig"},
                {"C1", "-1", "coins", "sig"},
                {"C1", "100", "", "sig"},
                {"C1", "100", "coins", ""},
        };
        for (String[] o : orders) {
            GaltedexPlatform.getInstance().payOrder(activity, (code, msg, data) -> codes.add(code), order(o[0], o[1], o[2], o[3]));
        }

        assertEquals(List.of("1002", "1003", "1004", "1005", "1006"), codes);
        // Every refused order is answered before any activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payWithoutTicketGoesThroughTheUserCentreAndResumesOnItsBroadcast() {
        // setUp cleared the ticket, so pay must first launch the user centre.
        GaltedexHost.installUserCentre();
        GaltedexPlatform.getInstance().payOrder(activity, payListener, order("D1", "100", "coins", "sig"));
        assertEquals(GaltedexHost.USER_CENTRE_PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        GaltedexHost.addAccount("player", "ticket1");
        GaltedexHost.sendAccountBack();

        // The broadcast resumes the pay: DisplayQRActivity receives the original order with the
        // ticket of the account just added, and the pay listener has not been called yet.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayQRActivity.class.getName(), next.getComponent().getClassName());
        OrderData order = (OrderData) next.getSerializableExtra("order");
        assertEquals("D1", order.getAppOrderId());
        assertEquals("ticket1", order.getTicket());
        assertTrue(pays.isEmpty());
    }

    @Test
    public void serverErrorCodeReachesTheListener() throws Exception {
        GaltedexHost.addAccount("player", "ticket1");
        OrderData first = new OrderData();
        first.fillFromOrder(order("E1", "100", "coins", "sig"));
        List<String> created = new CopyOnWriteArrayList<>();
        // Creates order E1 on the server directly first, so the app order id is already used when
        // payOrder creates it again.
        new OrderController().createOrder(first, (data, code, msg, json) -> created.add(code));
        waitFor(() -> !created.isEmpty());
        // The direct creation is answered with code 2000.
        assertEquals(List.of("2000"), created);

        GaltedexPlatform.getInstance().payOrder(activity, payListener, order("E1", "100", "coins", "sig"));
        DisplayQRActivity qr = startNext(DisplayQRActivity.class);
        waitFor(() -> !pays.isEmpty());

        // If the prefix check fails, the whole entry is shown as the failure message.
        assertTrue(pays.get(0), pays.get(0).startsWith(OnPayProcessListener.CreateOrder_GameOrderIdExist + " "));
        // After the error, the QR activity finishes by itself.
        waitFor(qr::isFinishing);
    }

    @Test
    public void debugSwitchTurnsLogLinesOnAndOff() {
        GaltedexPlatform.setDebug(true);
        PayLog.logInfo("GaltedexTest", "on");
        GaltedexPlatform.setDebug(false);
        // Lines logged with debug off are dropped, so only "on" reaches the log.
        PayLog.logInfo("GaltedexTest", "off");

        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag("GaltedexTest").forEach(item -> lines.add(item.msg));
        assertEquals(List.of("on"), lines);
    }

    @Test
    public void signatureHelperSortsTheParametersAndHashesThem() throws Exception {
        Map<String, String> params = new HashMap<>(Map.of("b", "x y", "a", "1", "B", "2"));

        // Keys are sorted in plain string order, so uppercase B comes before a and b. With true
        // the values are URL-encoded, turning the space into +; with false they are left as they
        // are.
        assertEquals("B=2&a=1&b=x+y", MD5Util.createParamString(params, true));
        assertEquals("B=2&a=1&b=x y", MD5Util.createParamString(params, false));
        // Checks the lowercase hex digest for a fixed input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
    }

    private static OrderInfo order(String appOrderId, String payMoney, String title, String signature) {
        OrderInfo order = new OrderInfo();
        // appId is the same for every order; only the four fields the SDK checks vary.
        order.setAppId("app1");
        order.setAppOrderId(appOrderId);
        order.setPayMoney(payMoney);
        order.setAppOrderTitle(title);
        order.setSignature(signature);
        return order;
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // Takes the next intent the test activity started and builds that activity from it, so the
        // intent's extras reach it. It fails if that intent names a different class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 20 s (400 rounds of 50 ms), idling the main looper each round so that
        // callbacks posted from other threads run on it.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle before the final check, which fails the test if the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void clear(Object singleton, String field) throws Exception {
        // getDeclaredField looks only in the singleton's exact class, not its superclasses;
        // setAccessible lets a private field be set to null.
        Field f = singleton.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(singleton, null);
    }
}
