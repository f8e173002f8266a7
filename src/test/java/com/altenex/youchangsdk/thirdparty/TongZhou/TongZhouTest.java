/*
 * Checks that TongZhouPayMent, set up through WangXunTest's helpers, opens the QR pay screen with
 * the amount in cents and reports its order as state 1 then 2.
 */
package com.altenex.youchangsdk.thirdparty.TongZhou;

import static org.junit.Assert.assertEquals;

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

/** TongZhou's init, getUser and destroy are WangXun's (WangXunTest); only its pay is its own. */
@RunWith(RobolectricTestRunner.class)
public class TongZhouTest {
    private final Results results = new Results();

    @Test
    public void paysAnInnerOrder() throws Exception {
        Activity game = WangXunTest.behindAppidCheck(SPID.TONGZHOU);
        // The account is added after behindAppidCheck, which clears the QR SDK's stored user name
        // and ticket.
        GaltedexHost.addAccount("tz-player", "ticket2");

        PaymentStruct payment = OperatorSetup.payment(10);
        new TongZhouPayMent().payMent(payment, results);
        // After the pay, UrlConfig.payMode must read 1, and a payment of 10 must appear on the QR
        // order as 1000, that is 10 × 100.
        assertEquals(1, UrlConfig.payMode);
        assertEquals("1000", WangXunTest.paidOnTheQrScreen(game).getPayMoney());
        assertEquals("0 success", results.next());
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(payment, 2));
    }
}
