package com.altenex.youchangsdk.thirdparty.TongZhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.GaltedexHost;
import unnamed.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class TongZhouTest {
    private final Results results = new Results();

    @Test
    public void initGetUserPayInnerOrderAndDestroy() throws Exception {
        Activity game = WangXunTest.behindAppidCheck(SPID.TONGZHOU);
        GaltedexHost.addAccount("tz-player", "ticket2");
        int from = OperatorSetup.mark();
        new TongZhouInitialize().init(results);
        assertEquals("0 success", results.next());
        assertTrue(WangXunTest.accountReceiver());
        assertEquals("10008", OperatorSetup.awaitReport(from, "init").get("spId"));

        new TongZhouGetUser().getUser(results);
        assertEquals("0 success", results.next());
        assertEquals("tz-player", results.account.getUserAccount());

        PaymentStruct payment = OperatorSetup.payment(10);
        new TongZhouPayMent().payMent(payment, results);
        assertEquals(1, UrlConfig.payMode);
        assertEquals("1000", WangXunTest.paidOnTheQrScreen(game).getPayMoney());
        assertEquals("0 success", results.next());
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(payment, 2));

        new TongZhouDestroy().destroy();
        assertFalse(WangXunTest.accountReceiver());
    }
}
