/*
 * Drives the platform's pay flow end to end from a Robolectric game activity. Every result code
 * that payment hands to its callback is appended to paid, so codes from several pays in one test
 * pile up in call order. pay() starts an order and expects code 0 plus the pay screen, and
 * assertEnds waits for the closing code of that pay. Each test builds a fresh PlatformTestSupport
 * and, where a pay must go through, logs in an own account first.
 */
package com.evdavan.paytv;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static com.evdavan.sdktv.PlatformTestSupport.top;
import static com.evdavan.sdktv.PlatformTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.ListView;
import android.widget.TextView;

import com.brarenex.majhong.R;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.paytv.ui.pay.FragmentPayRecord;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private final EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();
    private final List<Integer> paid = new ArrayList<>();
    private PlatformTestSupport game;

    /** An own account logged in by the game's auto-login. */
    private void login() throws Exception {
        // Stores a freshly registered account as the saved login account, so the GAME_LOGIN below
        // finds a token and succeeds without a login screen.
        AccountManager.getInstance().updateLoginAccount(game.game, PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw"));
        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
    }

    private static Order order(String orderNo) {
        Order order = new Order();
        order.setOrderNo(orderNo);
        order.setPrice(600);
        // The first test looks for this description in the pay_order_info text.
        order.setDescription("60 coins");
        return order;
    }

    /** Pays an order: it is created (0), then the pay screen shows it. */
    private ActivityBase pay(String orderNo) {
        platform.payment(order(orderNo), game.game, paid::add);
        ActivityBase screen = game.started(ActivityBase.class);
        // By the time the pay screen has been asked for, the latest code must be 0, the
        // order-created code.
        assertEquals(0, (int) paid.get(paid.size() - 1));
        PlatformTestSupport.waitForPage(screen, FragmentPay.class);
        return screen;
    }

    private void assertEnds(ActivityBase screen, int result, int count) {
        // count is the running total of codes in paid, not a per-pay count: each pay adds a 0 and
        // one closing code, so the first, second and third pay end at 2, 4 and 6.
        waitFor(() -> paid.size() == count);
        assertEquals(result, (int) paid.get(count - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payNotPaidPaidAndBack() throws Exception {
        game = new PlatformTestSupport();
        login();

        ActivityBase screen = pay("cp-1");
        assertTrue(((TextView) screen.findViewById(R.id.pay_order_info)).getText().toString().contains("60 coins"));
        click(screen, R.id.pay_check_btn);
        // Checking an order nobody has paid ends the pay with code 3.
        assertEnds(screen, 3, 2);

        screen = pay("cp-2");
        // Marks the order shown on the pay page as paid on the EvdavanHost pay server, so the
        // check that follows ends with code 2.
        assertTrue(EvdavanHost.payServer().markPaid(top(screen).getArguments().getLong("orderid")));
        click(screen, R.id.pay_check_btn);
        assertEnds(screen, 2, 4);

        screen = pay("cp-3");
        screen.onBackPressed();
        // Leaving the pay screen with back ends the pay with code 4.
        assertEnds(screen, 4, 6);
    }

    @Test
    public void backBeforeTheOrderStateAnswersEndsThePayOnce() throws Exception {
        game = new PlatformTestSupport();
        login();
        ActivityBase screen = pay("cp-7");

        // performClick without idling sends the state check but leaves its answer undelivered, so
        // back is handled first.
        screen.findViewById(R.id.pay_check_btn).performClick();
        screen.onBackPressed();
        // the answer reaches the main looper only after the screen is gone
        for (int i = 0; shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            assertTrue("no answer", i < 200);
            Thread.sleep(50);
        }
        // Delivers the late answer; paid must still hold only 0 and 4, so that answer adds no
        // second closing code.
        PlatformTestSupport.idle();

        assertEquals(Arrays.asList(0, 4), paid);
    }

    @Test
    public void noAccountToastsAndTheServersTokenErrorLogsOut() throws Exception {
        game = new PlatformTestSupport();
        // With no account this only toasts: the later check that paid's first code is 1 shows it
        // reported nothing to the callback.
        platform.payment(order("cp-4"), game.game, paid::add);
        assertEquals("当前没有登录帐号，请先登录", ShadowToast.getTextOfLatestToast());

        login();
        // An expired token makes the server reject the pay: code 1, a logout result to the
        // listener, no current account and the login selector.
        platform.getCurrentAccount(game.game).setUserToken("expired");
        platform.payment(order("cp-5"), game.game, paid::add);

        waitFor(() -> !paid.isEmpty());
        assertEquals(1, (int) paid.get(0));
        assertEquals(PlatformType.PLATFORM_LOGOUT, game.results.get(game.results.size() - 1));
        assertNull(platform.getCurrentAccount(game.game));
        game.started(ActivityLoginSelector.class);
    }

    @Test
    public void payRecordToastsWhenEmptyThenListsTheUsersOrders() throws Exception {
        game = new PlatformTestSupport();
        login();
        platform.startIndividualCenter(game.game);
        ActivityBase centre = game.started(ActivityBase.class);

        click(centre, R.id.check_record_btn);
        // No orders exist yet, so the record button only toasts.
        waitFor(() -> "暂无消费记录".equals(ShadowToast.getTextOfLatestToast()));

        // Creating an order and backing out still puts it on the record list, which then holds
        // exactly that one entry.
        pay("cp-6").onBackPressed();
        click(centre, R.id.check_record_btn);
        ActivityBase records = game.started(ActivityBase.class);
        PlatformTestSupport.waitForPage(records, FragmentPayRecord.class);
        ListView list = (ListView) records.findViewById(R.id.record_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView orderNo = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_num);
        assertEquals("订单编号：cp-6", orderNo.getText().toString());
    }
}
