/*
 * Drives the JSTelecom init, getUser and pay classes under Robolectric, with the host's market app
 * and user arranged through AltenexHost before each call. initAndGetUser installs the market, runs
 * init, waits until JSTelecomConstant holds its info service and then reads the user; the tests
 * then check the services, receiver and account that this flow leaves in JSTelecomConstant and
 * AlteNexSDK. Each answer is read in call order from results as a code-and-message string, and
 * order states are read from reports through OperatorSetup.awaitStates.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.AltenexHost;

@RunWith(RobolectricTestRunner.class)
public class JSTelecomTest {
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        // Puts every test past the appid check for this spid with JSTelecomConstant, and sets
        // tel-7 as the host user that getUser later returns as the account.
        OperatorSetup.behindAppidCheck(SPID.JIANGSUTELECOM, JSTelecomConstant.class);
        AltenexHost.setTelecomUser("tel-7");
    }

    private void initAndGetUser() {
        // The market must be installed before init. Without it init still answers 0 success but
        // leaves the buy service null, and getUser then fails, as
        // withoutTheMarketAppInitStillAnswersAndGetUserFails shows.
        AltenexHost.installTelecomMarket();
        new JSTelecomInitialize().init(results);
        assertEquals("0 success", results.next());
        // Init answers before the info service is set, so the test polls the singleton until it is
        // non-null before calling getUser.
        OperatorSetup.await(() -> JSTelecomConstant.getInstance().getGetInfoService());
        new JSTelecomGetUser().getUser(results);
        assertEquals("0 success", results.next());
    }

    @Test
    public void initGetUserPayAndDestroy() {
        initAndGetUser();
        assertNotNull(JSTelecomConstant.getInstance().getBuyInAppService());
        assertNotNull(JSTelecomConstant.getInstance().getQueryInAppService());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BillingResultReceiver.INAPP_BILLING)));
        assertEquals("tel-7", results.account.getUserAccount());
        assertEquals("tel-7", AlteNexSDK.getUserAccount());
        assertEquals(results.account.getUserToken(), AlteNexSDK.getUserToken());

        // 未支付: 市场的结果广播带失败码
        new JSTelecomPayMent().payMent(OperatorSetup.payment(10), results);
        // The unpaid answer is code 1 followed by the market's result JSON with code 1, and for a
        // payment of 10 it must also contain productIDI1200000000000000000064.
        String unpaid = results.next();
        assertTrue(unpaid, unpaid.startsWith("1 支付失败,未知错误:--> BILLINGRESULT = {\"code\":\"1\""));
        assertTrue(unpaid, unpaid.contains("productIDI1200000000000000000064"));
        new JSTelecomDestroy().destroy();
    }

    @Test
    public void withoutTheMarketAppInitStillAnswersAndGetUserFails() {
        new JSTelecomInitialize().init(results);
        assertEquals("0 success", results.next());
        assertNull(JSTelecomConstant.getInstance().getBuyInAppService());
        new JSTelecomGetUser().getUser(results);
        assertEquals("1 获取账号认证失败", results.next());
    }

    @Test
    public void aPriceWithoutProductIdIsRefused() {
        // No init runs here; an amount of 3 is refused at once with code 1 and the amount itself
        // in the message.
        new JSTelecomPayMent().payMent(OperatorSetup.payment(3), results);
        assertEquals("1 错误的支付金额:3", results.next());
    }

    @Test
    public void aPaidOrderReachesTheBackendAsStateOneThenTwo() {
        initAndGetUser();
        PaymentStruct payment = OperatorSetup.payment(20);
        // Arranges that the market pays the next order, so this pay should end in success.
        AltenexHost.payTelecomNextOrder();
        new JSTelecomPayMent().payMent(payment, results);
        // 结果广播在主线程空闲时才送达: 先等到开始支付的报告
        assertEquals(Arrays.asList("1"), OperatorSetup.awaitStates(payment, 1));
        assertEquals("0 success", results.next());
        // After the success answer a second report moves the same payment to state 2, so its
        // states read 1 then 2.
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(payment, 2));
    }
}
