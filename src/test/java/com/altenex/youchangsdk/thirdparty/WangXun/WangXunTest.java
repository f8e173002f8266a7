/*
 * Exercises the WangXun init, getUser, pay and destroy classes against the QR pay SDK, with the
 * pay server, user centre and accounts arranged through GaltedexHost. The static helpers are
 * shared with TongZhouTest: behindAppidCheck resets the SDK singletons and installs the user
 * centre, accountReceiver checks the account-back registration, and paidOnTheQrScreen builds the
 * QR activity and marks its order paid. Answers are read in call order from results, and init,
 * login and pay reports from OperatorSetup after the mark taken before init.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.galtedex.sdk.activity.DisplayQRActivity;
import com.galtedex.sdk.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.GaltedexHost;
import unnamed.OrderController;
import unnamed.OrderData;
import unnamed.TicketManager;

@RunWith(RobolectricTestRunner.class)
public class WangXunTest {
    private final Results results = new Results();
    private Activity game;

    /** Behind the appid check with the QR pay SDK as in a fresh process (no user read yet) and the user-centre app installed. */
    public static Activity behindAppidCheck(int spid) throws Exception {
        // Starts the pay server that paidOnTheQrScreen later polls through markPaid.
        GaltedexHost.startPayServer();
        // UserInfo.userName and TicketManager.ticket are set to null by reflection, so no user or
        // ticket from an earlier test in the same process reaches the next init or pay.
        for (Object singleton : new Object[] {UserInfo.getInstance(), TicketManager.getInstance()}) {
            Field field = singleton.getClass().getDeclaredField(singleton instanceof UserInfo ? "userName" : "ticket");
            field.setAccessible(true);
            field.set(singleton, null);
        }
        Activity game = OperatorSetup.behindAppidCheck(spid);
        GaltedexHost.installUserCentre();
        return game;
    }

    public static boolean accountReceiver() {
        // True while a receiver is registered for the account-back action; init must register it
        // and destroy must remove it.
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.galtedex.user.account.back"));
    }

    /** Shows the QR screen the pay started and marks its order paid once the pay server holds it. */
    public static OrderData paidOnTheQrScreen(Activity game) throws Exception {
        // The pay only starts the QR activity, so the test takes that intent, builds the activity
        // from it and reads the order from its order extra.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(DisplayQRActivity.class, intent).setup();
        OrderData order = (OrderData) intent.getSerializableExtra("order");
        // markPaid returns false until the pay server holds the order, so it is retried every 25
        // ms; after 400 tries, about 10 seconds, the assertion fails.
        for (int i = 0; !GaltedexHost.markPaid(order.getAppOrderId()); i++) {
            assertTrue(i < 400);
            Thread.sleep(25);
        }
        return order;
    }

    @Test
    public void initGetUserPayAndDestroy() throws Exception {
        game = behindAppidCheck(SPID.WANGXUN);
        int from = OperatorSetup.mark();
        // The main thread meanwhile blocks on results.next() for init's answer.
        new Thread(() -> new WangXunInitialize().init(results)).start(); // 如 AlteNexSDK.initService
        assertEquals("0 success", results.next());
        assertTrue(accountReceiver());
        assertEquals("10007", OperatorSetup.awaitReport(from, "init").get("spId"));

        // 用户中心登录后发回账号广播
        new WangXunGetUser().getUser(results);
        // getUser first opens the user-centre app; the account broadcast sent afterwards is what
        // completes it with player.
        assertEquals(GaltedexHost.USER_CENTRE_PACKAGE, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        GaltedexHost.addAccount("player", "ticket1");
        GaltedexHost.sendAccountBack();
        assertEquals("0 success", results.next());
        assertEquals("player", results.account.getUserAccount());
        assertEquals("player", AlteNexSDK.getUserAccount());
        assertEquals("player", OperatorSetup.awaitReport(from, "login").get("userAccount"));

        PaymentStruct payment = OperatorSetup.payment(6);
        new WangXunPayMent().payMent(payment, results);
        // A payment of 6 becomes 600 as the order's pay money, 6 × 100, and its title holds the
        // amount 6.
        OrderData order = paidOnTheQrScreen(game);
        assertEquals("600", order.getPayMoney());
        assertEquals("麻将6元消费", order.getAppOrderTitle());
        // The order carries ticket1, the ticket of the account added above, and a signature of 32
        // lowercase hex characters.
        assertEquals("ticket1", order.getTicket());
        assertTrue(order.getSignature(), order.getSignature().matches("[0-9a-f]{32}"));
        assertEquals("0 success", results.next());
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(payment, 2));

        new WangXunDestroy().destroy();
        // Destroy must remove the account receiver that init registered.
        assertFalse(accountReceiver());
    }

    @Test
    public void spidTestPaysOnAWorkerThroughTheseClassesAndThePayServersRefusalReachesTheHandle() throws Exception {
        game = behindAppidCheck(SPID.TEST);
        GaltedexHost.addAccount("player", "ticket1");
        int from = OperatorSetup.mark();
        // Here init runs on the test thread, and its report carries the spId of SPID.TEST instead.
        new WangXunInitialize().init(results);
        assertEquals("0 success", results.next());
        assertEquals("99999", OperatorSetup.awaitReport(from, "init").get("spId"));

        // TEST 的支付在新线程上 (AlteNexSDK.payMent)
        PaymentStruct payment = OperatorSetup.payment(6);
        // The pay runs on a worker that is joined, so the QR activity has already been started
        // when its intent is read below.
        Thread worker = new Thread(() -> new WangXunPayMent().payMent(payment, results));
        worker.start();
        worker.join();
        Intent intent = shadowOf(game).getNextStartedActivity();
        OrderData order = (OrderData) intent.getSerializableExtra("order");
        // 该游戏订单号已在支付服务器上
        String[] created = new String[1];
        // Creates an order with the same appOrderId on the pay server first; await polls until the
        // callback has stored code 2000 for that create.
        new OrderController().createOrder(order, (data, code, msg, json) -> created[0] = code);
        assertEquals("2000", OperatorSetup.await(() -> created[0]));
        // Building the QR activity now submits an appOrderId the server already holds, so its
        // refusal with 3003 reaches results as code 1.
        Robolectric.buildActivity(DisplayQRActivity.class, intent).setup();
        assertEquals("1 appOrderId " + order.getAppOrderId() + " already used:3003", results.next());
        // Only state 1 is reported; the refused order never reaches state 2.
        assertEquals(Arrays.asList("1"), OperatorSetup.awaitStates(payment, 1));
    }
}
