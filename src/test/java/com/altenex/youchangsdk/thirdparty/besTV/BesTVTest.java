/*
 * Tests the BesTV init, getUser, pay and destroy classes, with the BesTV user and the wallet
 * outcome arranged through AltenexHost. setUp runs init and getUser before each test after marking
 * the report position, so both tests start logged in as bestv-9 and can read the init and login
 * reports. Pay answers come from results in call order.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.AltenexHost;

@RunWith(RobolectricTestRunner.class)
public class BesTVTest {
    private final Results results = new Results();
    private int from;

    @Before
    public void setUp() throws Exception {
        OperatorSetup.behindAppidCheck(SPID.BESTV, BesTVConstant.class);
        AltenexHost.setBesTVUser("bestv-9");
        // The mark is taken before init so the init and login reports that follow it can be found
        // by awaitReport.
        from = OperatorSetup.mark();
        new BesTVInitialize().init(results);
        assertEquals("0 success", results.next());
        new BesTVGetUser().getUser(results);
        assertEquals("0 success", results.next());
    }

    @Test
    public void initGetUserPayAndDestroy() {
        // Init must leave a services manager in BesTVConstant, and destroy must clear it and the
        // wallet pay.
        assertNotNull(BesTVConstant.getInstance().getBesTVServicesMgr());
        assertEquals("10003", OperatorSetup.awaitReport(from, "init").get("spId"));
        assertEquals("bestv-9", results.account.getUserAccount());
        assertEquals(results.account.getUserToken(), AlteNexSDK.getUserToken());
        assertEquals("bestv-9", OperatorSetup.awaitReport(from, "login").get("userAccount"));

        // 余额不足, 钱包充值未支付
        new BesTVPayMent().payMent(OperatorSetup.payment(5), results);
        // With no top-up arranged, the pay ends with code 1 and this fixed failure message.
        assertEquals("1 支付失败,未知错误:res.getTransState()", results.next());

        new BesTVDestroy().destroy();
        assertNull(BesTVConstant.getInstance().getBesTVServicesMgr());
        assertNull(BesTVConstant.getInstance().getBestvWalletPay());
    }

    @Test
    public void aShortBalanceToppedUpThroughTheWalletIsThenOrderedAndPaid() {
        PaymentStruct payment = OperatorSetup.payment(5);
        // Arranges that the next wallet top-up is paid, so the short balance is covered and the
        // pay goes on to order and pay.
        AltenexHost.payBesTVNextTopUp();
        new BesTVPayMent().payMent(payment, results);
        assertEquals("0 success", results.next());
        List<String> states = new ArrayList<>(OperatorSetup.awaitStates(payment, 2));
        // The two state reports are sorted before comparing, since this test does not fix the
        // order in which they arrive.
        Collections.sort(states);
        assertEquals(Arrays.asList("1", "2"), states);
    }
}
