/*
 * Tests the OCN init, getUser, pay and destroy classes with the box services registered or left
 * out through GaiaServices. Pay starts OCNActivity by action, so pay resolves the started intent
 * through the manifest, builds that activity and returns it; purchasePage then plays the purchase
 * page on it. Answers are read from results in call order, and reports and order states through
 * OperatorSetup.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.GaiaServices;

@RunWith(RobolectricTestRunner.class)
public class OCNTest {
    private final Results results = new Results();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = OperatorSetup.behindAppidCheck(SPID.OCN, OCNConstant.class);
    }

    /** OCNPayMent asks for its activity by action; the system finds it through the manifest and starts it. */
    private OCNActivity pay(PaymentStruct payment) {
        new OCNPayMent().payMent(payment, results);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The action in the started intent must resolve to OCNActivity, so the manifest entry is
        // needed for the pay to reach it.
        assertEquals(OCNActivity.class.getName(), game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(OCNActivity.class, intent).setup().get();
    }

    private void purchasePage(OCNActivity page) {
        // The lambda yields null while playPurchasePage returns false and the page once it returns
        // true, so await keeps polling until the page could be played.
        OperatorSetup.await(() -> GaiaServices.playPurchasePage(page) ? page : null);
    }

    @Test
    public void initGetUserPayAndDestroy() {
        // Registers the box services first; without them getUser answers not prepared, as the
        // second test shows.
        GaiaServices.register();
        int from = OperatorSetup.mark();
        new OCNInitialize().init(results);
        assertEquals("0 success", results.next());
        assertEquals("10002", OperatorSetup.awaitReport(from, "init").get("spId"));

        new OCNGetUser().getUser(results);
        assertEquals("0 success", results.next());
        String account = results.account.getUserAccount();
        // The account getUser returns is 32 characters long, and the same value must reach
        // AlteNexSDK and the login report.
        assertEquals(32, account.length());
        assertEquals(account, AlteNexSDK.getUserAccount());
        assertEquals(account, OperatorSetup.awaitReport(from, "login").get("userAccount"));

        // 购买页面未支付
        OCNActivity page = pay(OperatorSetup.payment(6));
        purchasePage(page);
        // With nothing marked paid, the page ends as a user cancel and OCNActivity finishes.
        assertEquals("1 购买商品失败:用户取消了该次购买", results.next());
        assertTrue(page.isFinishing());

        new OCNDestroy().destroy();
        assertNull(OCNConstant.getInstance().getUserManager());
    }

    @Test
    public void withoutTheBoxsServicesUserAndPayFailThenAPayPaidThroughTheTestsOwnCallIsConsumed() {
        new OCNGetUser().getUser(results);
        assertEquals("1 " + ResultTag.USER_RESPONSE_RESULT_NOT_PREPARED, results.next());

        PaymentStruct refused = OperatorSetup.payment(6);
        OCNActivity page = pay(refused);
        // Without services the pay answers that registering the pay service failed, and the
        // activity still finishes.
        assertEquals("1 支付服务注册失败", results.next());
        assertTrue(page.isFinishing());

        // 服务装好后的下一次支付只回应它自己
        GaiaServices.register();
        // Marks product 00000006 paid, the id that BillingManagerTest prices at 6, before paying
        // an amount of 6.
        GaiaServices.markPaid("00000006");
        PaymentStruct paid = OperatorSetup.payment(6);
        purchasePage(pay(paid));
        assertEquals("0 success", results.next());
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(paid, 2));
        // The earlier refused payment keeps only state 1, so the success answered the new payment
        // alone.
        assertEquals(Arrays.asList("1"), OperatorSetup.awaitStates(refused, 1));
    }

    @Test
    public void getUserTwiceKeepsOneServiceBoundAndDestroyReleasesIt() {
        GaiaServices.register();
        new OCNGetUser().getUser(results);
        assertEquals("0 success", results.next());
        new OCNGetUser().getUser(results);
        assertEquals("0 success", results.next());
        // A second getUser reuses the bound service, leaving exactly one connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        new OCNDestroy().destroy();
        // Destroy unbinds that service, leaving no connections.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
