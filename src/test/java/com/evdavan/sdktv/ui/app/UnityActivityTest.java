/*
 * Tests UnityActivity, whose calls play the part of the engine's scripts and whose results come
 * back as messages recorded in UnityPlayer.SENT, in the form "Main Camera.Name(Name)". start()
 * sets the SDK up through PlatformTestSupport, empties SENT and inits the activity with app 1001.
 * guestLogin() goes through the quick screen and expects LoginSuccess as the latest message.
 */
package com.evdavan.sdktv.ui.app;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static com.evdavan.sdktv.PlatformTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarenex.majhong.R;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.util.ResourceUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private PlatformTestSupport game;
    private UnityActivity unity;

    /** The engine creates the launcher and its scripts init the SDK; nobody is logged in. */
    private void start() throws Exception {
        game = new PlatformTestSupport();
        // Emptied after the platform is set up, so the assertions see only messages sent from here
        // on.
        UnityPlayer.SENT.clear();
        unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        unity.initAppInfo(1001, "key");
    }

    private static String last() {
        return UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1);
    }

    /** doLogin from the scripts, then the player's guest login on the quick screen. */
    private void guestLogin() {
        unity.doLogin();
        click(game.started(ActivityLoginQuick.class), R.id.login_quick_button);
        // The login result reaches SENT asynchronously, so the test waits for a first message
        // before reading the latest one.
        waitFor(() -> !UnityPlayer.SENT.isEmpty());
        assertEquals("Main Camera.LoginSuccess(LoginSuccess)", last());
    }

    @Test
    public void guestLoginGettersAndLogout() throws Exception {
        start();
        guestLogin();
        Account stored = DatabaseManager.getInstance(unity).getCurrentLoginAccount();
        assertEquals(String.valueOf(stored.getUserId()), unity.getCurrentAccountUserId());
        // A guest's nickname is the fixed prefix followed by its user id.
        assertEquals("游客" + stored.getUserId(), unity.getCurrentAccountNike());
        assertEquals(stored.getUserToken(), unity.getCurrentAccountToken());

        unity.doLogout();

        assertEquals("Main Camera.LogoutSuccess(LogoutSuccess)", last());
        // After logout the activity has no token to give.
        assertNull(unity.getCurrentAccountToken());
    }

    @Test
    public void startPayNeedsALoginThenOrdersAndOpensThePayScreen() throws Exception {
        start();
        unity.startPay("cp-1", 600, "60 coins", 1, "");
        // With nobody logged in, startPay only toasts and sends the engine nothing.
        assertEquals("当前没有登录账号,请重新登陆", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.SENT.isEmpty());

        guestLogin();
        unity.startPay("cp-1", 600, "60 coins", 1, "");

        ActivityBase screen = game.started(ActivityBase.class);
        // By the time the pay screen is asked for, OrderSuccess is already the latest message.
        assertEquals("Main Camera.OrderSuccess(OrderSuccess)", last());
        PlatformTestSupport.waitForPage(screen, FragmentPay.class);
    }

    @Test
    public void loginBeforeInitFailsWithAToast() {
        // a new process: the scripts call doLogin before initAppInfo
        ReflectionHelpers.setField(CoreTVPlatform.getInstance(), "mContext", null);
        ReflectionHelpers.setField(CoreTVPlatform.getInstance(), "mAppInfo", null);
        ReflectionHelpers.setStaticField(ResourceUtil.class, "sContext", null);
        UnityPlayer.SENT.clear();
        unity = Robolectric.buildActivity(UnityActivity.class).setup().get();

        unity.doLogin();

        // The login fails at once, with no waiting: LoginFail is sent and an error toast is shown.
        assertEquals("Main Camera.LoginFail(LoginFail)", last());
        assertEquals("程序出现错误", ShadowToast.getTextOfLatestToast());
    }
}
