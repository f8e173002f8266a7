/*
 * Tests the WanMei init, getUser, pay, user-centre and destroy classes against the TV platform,
 * whose servers and channel services PlatformTestSupport sets up in setUp with no saved account.
 * Each platform screen the code starts is caught by started, which waits for the next started
 * activity, checks its class and builds it; payScreen pays and waits until the pay page is shown
 * on that screen. Tests then click platform buttons and read answers from results and reports from
 * OperatorSetup.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.OperatorSetup;
import com.altenex.youchangsdk.OperatorSetup.Results;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.brarenex.majhong.R;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.person.FragmentPerfectAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class WanMeiTest {
    private final Results results = new Results();
    private final EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        new PlatformTestSupport(); // 平台的服务器和渠道服务, 没有保存的账号
        game = OperatorSetup.behindAppidCheck(SPID.WANMEI, WanMeiConstant.class);
    }

    private <T extends Activity> T started(Class<T> screen) {
        // Polls until an activity has been started, since in the first test init runs on another
        // thread and starts the login screen from there.
        Intent intent = OperatorSetup.await(() -> shadowOf(game).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private ActivityBase payScreen(PaymentStruct payment) {
        new WanMeiPayMent().payMent(payment, results);
        ActivityBase screen = started(ActivityBase.class);
        // Later clicks on the check button need the pay page on top, so this waits for it.
        PlatformTestSupport.waitForPage(screen, FragmentPay.class);
        return screen;
    }

    @Test
    public void initLogsInThenUserPayUserCentreLogoutAndDestroy() throws Exception {
        // 如同进程中第一次初始化, 并且像 AlteNexSDK.initService 那样在新线程上
        Field appInfo = PayManager.class.getDeclaredField("mAppInfo");
        appInfo.setAccessible(true);
        appInfo.set(PayManager.getInstance(), null);
        int from = OperatorSetup.mark();
        new Thread(() -> new WanMeiInitialize().init(results)).start();
        // Init's answer is read only after the quick-login button on the screen it started has
        // been clicked.
        click(started(ActivityLoginQuick.class), R.id.login_quick_button);
        assertEquals("0 success", results.next());
        assertEquals("10006", OperatorSetup.awaitReport(from, "init").get("spId"));

        new WanMeiGetUser().getUser(results);
        assertEquals("0 success", results.next());
        Account guest = platform.getCurrentAccount(game);
        assertEquals(guest.getUserAccount(), results.account.getUserAccount());
        assertEquals(guest.getUserToken(), AlteNexSDK.getUserToken());
        assertEquals(guest.getUserAccount(), OperatorSetup.awaitReport(from, "login").get("userAccount"));

        // 未支付时查询: 3
        click(payScreen(OperatorSetup.payment(6)), R.id.pay_check_btn);
        // Checking an order that was never paid answers code 1 with the pay failure.
        assertEquals("1 支付失败", results.next());

        PaymentStruct payment = OperatorSetup.payment(6);
        ActivityBase screen = payScreen(payment);
        // Marks the order id held by the top pay page as paid on the server; the check click then
        // answers success.
        assertTrue(EvdavanHost.payServer().markPaid(PlatformTestSupport.top(screen).getArguments().getLong("orderid")));
        click(screen, R.id.pay_check_btn);
        assertEquals("0 success", results.next());
        assertEquals(Arrays.asList("1", "2"), OperatorSetup.awaitStates(payment, 2));
        // 订单号: appId、渠道号、用户ID按文本拼接, 后接随机数
        String prefix = "" + platform.getAppId() + platform.getChannelId() + guest.getUserId();
        String orderCode = OperatorSetup.awaitReport(from, "recharge").get("orderCode");
        assertTrue(orderCode, orderCode.startsWith(prefix));

        new WanMeiGetUser().enterUserCenter();
        // enterUserCenter must open a platform screen that shows the account-completion page.
        PlatformTestSupport.waitForPage(started(ActivityBase.class), FragmentPerfectAccount.class);

        platform.logoutAccount(game);
        // A logout on the platform reaches results as code 2 with an empty message.
        assertEquals("2 ", results.next());
        new WanMeiDestroy().destroy();
    }

    @Test
    public void aLoginThePlatformReportsFailedGivesTheLoginFailure() {
        new WanMeiInitialize().init(results);
        started(ActivityLoginQuick.class);
        // Reports a failed login straight to the platform's callback without clicking, which must
        // give the login failure and leave no account in WanMeiConstant.
        GameCommonI.getInstance().onFinishLoginProgress(PlatformType.PLATFORM_LOGIN_FAIL);
        assertEquals("1 登录失败", results.next());
        assertNull(WanMeiConstant.getInstance().getAccount());
    }
}
