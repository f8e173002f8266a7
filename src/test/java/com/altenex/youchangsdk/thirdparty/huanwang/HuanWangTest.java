/*
 * Tests the HuanWang init, getUser, pay and destroy classes, with the device's account and the pay
 * outcome arranged through AltenexHost. setUp only passes the appid check, so each test starts
 * with no account; the first test sets one, logs in, pays once unpaid and once paid, and checks
 * the order HuanPayManager last received.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AltenexHost;
import tv.huan.sdk.pay2.jar.HuanPayManager;

@RunWith(RobolectricTestRunner.class)
public class HuanWangTest {
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        OperatorSetup.behindAppidCheck(SPID.HUANWANG, HuanWangConstant.class);
    }

    @Test
    public void initGetUserPayAndDestroy() {
        int from = OperatorSetup.mark();
        new HuanWangInitialize().init(results);
        assertEquals("0 success", results.next());
        assertEquals("10001", OperatorSetup.awaitReport(from, "init").get("spId"));

        // The first argument reappears as appSerialNo in the unpaid answer below; the second is
        // the account that getUser returns.
        AltenexHost.setHuanAccount("8600012345", "huan-42");
        new HuanWangGetUser().getUser(results);
        assertEquals("0 success", results.next());
        assertEquals("huan-42", results.account.getUserAccount());
        assertEquals(results.account.getUserToken(), AlteNexSDK.getUserToken());
        assertEquals("huan-42", OperatorSetup.awaitReport(from, "login").get("userAccount"));

        HuanWangPayMent payMent = new HuanWangPayMent();
        // A payment of 6 reaches HuanPayManager as price 600, that is 6 × 100, with the amount in
        // the product name.
        payMent.payMent(OperatorSetup.payment(6), results);
        String unpaid = results.next();
        assertTrue(unpaid, unpaid.startsWith("1 订单未支付 appSerialNo=8600012345"));
        Map<String, String> order = HuanPayManager.lastOrder();
        assertEquals("600", order.get("productPrice"));
        assertEquals("麻将6元消费", order.get("productName"));

        // Only after this call is the next order paid, so the same pay object now answers 0
        // success.
        AltenexHost.payHuanNextOrder();
        payMent.payMent(OperatorSetup.payment(6), results);
        assertEquals("0 success", results.next());

        new HuanWangDestroy().destroy();
        // Destroy must clear the pay manager held by HuanWangConstant.
        assertNull(HuanWangConstant.getInstance().getHuanPayManager());
    }

    @Test
    public void aDeviceWithoutHuanAccountGetsTheAuthFailure() {
        new HuanWangGetUser().getUser(results);
        assertEquals("1 获取账号认证失败", results.next());
        // With no account set, the result's account is null while AlteNexSDK reports an empty
        // string.
        assertNull(results.account.getUserAccount());
        assertEquals("", AlteNexSDK.getUserAccount());
    }
}
