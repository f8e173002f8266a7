/*
 * Drives the login screens under Robolectric through the platform singleton and a
 * PlatformTestSupport that plays the game and records the results the platform reports back. Most
 * tests start from selector(), which registers two accounts, saves both on the device, logs the
 * second one out and clears the current account, so doLogin opens ActivityLoginSelector instead of
 * logging in at once. From there each test follows one path: picking a saved account, the
 * own-account login page, the QQ web page, or Back. Each path checks the reported result, the
 * current account and that the screen finishes. One test calls a login page's answer after its
 * activity is destroyed and checks that nothing is stored.
 */
package com.evdavan.sdktv.ui.login;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static com.evdavan.sdktv.PlatformTestSupport.top;
import static com.evdavan.sdktv.PlatformTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.brarenex.majhong.R;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.app.ActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private final EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();
    /**
     * Replaced by selector() or by a test, so each test gets its own game and its own recorded
     * results.
     */
    private PlatformTestSupport game;
    private Account first;
    private Account second;

    /** Two accounts saved on this device, nobody logged in: doLogin shows the selector. */
    private ActivityLoginSelector selector() throws Exception {
        game = new PlatformTestSupport();
        first = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw1");
        second = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw2");
        // Both accounts are stored as login accounts. The second one, stored last, is then logged
        // out in the database and the in-memory current account is cleared, which leaves saved
        // accounts but nobody logged in.
        AccountManager.getInstance().updateLoginAccount(game.game, first);
        AccountManager.getInstance().updateLoginAccount(game.game, second);
        DatabaseManager.getInstance(game.game).accountLogout(second);
        AccountManager.getInstance().setCurrentAccount(null);
        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
        return game.started(ActivityLoginSelector.class);
    }

    @Test
    public void pickASavedAccountAndLogIn() throws Exception {
        ActivityLoginSelector selector = selector();
        click(selector, R.id.login_selector_usernames);
        ListView picker = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, picker.getAdapter().getCount());
        // The test does not fix the adapter's row order, so the row holding the first account is
        // found by user id: if row 0 holds the second account, firstRow is 1.
        int firstRow = ((Account) picker.getAdapter().getItem(0)).getUserId() == first.getUserId() ? 0 : 1;
        // Building the row with a null convert view and clicking its name chooses that account in
        // the selector before the login button is pressed.
        picker.getAdapter().getView(firstRow, null, picker).findViewById(R.id.account_name).performClick();

        click(selector, R.id.login_selector_button);

        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        assertEquals(first.getUserId(), platform.getCurrentAccount(game.game).getUserId());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void ownAccountLogin() throws Exception {
        ActivityLoginSelector selector = selector();
        click(selector, R.id.third_login_evdavan);
        ActivityBase login = game.started(ActivityBase.class);
        assertTrue(top(login) instanceof FragmentEvdavanLogin);
        assertTrue(selector.isFinishing());
        type(login, R.id.accout, first.getUserAccount());
        type(login, R.id.password, "pw1");

        click(login, R.id.login_btn);

        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        Account current = platform.getCurrentAccount(game.game);
        assertEquals(first.getUserId(), current.getUserId());
        // An own-account login is expected to carry user platform 0, where the QQ login below
        // expects 1.
        assertEquals(0, current.getUserPlatform());
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqPageLogin() throws Exception {
        ActivityLoginSelector selector = selector();
        click(selector, R.id.third_login_qq);
        ActivityBase page = game.started(ActivityBase.class);

        // The QQ choice puts a WebView page on top, and following that page is what completes the
        // login here.
        EvdavanHost.followThirdPartyPage((WebView) top(page).getView());

        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        Account current = platform.getCurrentAccount(game.game);
        assertEquals(1, current.getUserPlatform());
        assertEquals(2, platform.getLoginStatus(game.game));
        assertTrue(page.isFinishing());
    }

    /** The own-account login answer comes after its screen has gone: it is dropped. */
    @Test
    public void aLoginAnswerAfterTheScreenIsGoneIsIgnored() throws Exception {
        game = new PlatformTestSupport();
        Account account = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw");
        ActivityController<ActivityBase> login = Robolectric.buildActivity(ActivityBase.class,
                ActivityBase.getIntent(game.game, FragmentEvdavanLogin.class)).setup();
        FragmentEvdavanLogin page = (FragmentEvdavanLogin) top(login.get());
        // Destroying the activity first means the fragment is already gone from the screen when
        // its answer arrives.
        login.pause().stop().destroy();

        // Calling the success callback by hand plays the part of a network answer that arrives
        // late.
        page.onSuccessResponse(1, account); // NETRESPONSE_SECURE_LOGIN

        // Nothing was written as the current login account, so the late answer was dropped.
        assertNull(DatabaseManager.getInstance(game.game).getCurrentLoginAccount());
    }

    @Test
    public void backCancelsOnceEnabled() throws Exception {
        ActivityLoginSelector selector = selector();
        // The back key is enabled before Back is pressed, and only then is the cancel result
        // expected.
        platform.enableLoginKeyBack();

        selector.onBackPressed();

        // Index 0 is checked, so the cancel must be the first result reported, with no login
        // result before it.
        assertEquals(PlatformType.PLATFORM_LOGIN_CANCEL, game.results.get(0));
        assertTrue(selector.isFinishing());
    }
}
