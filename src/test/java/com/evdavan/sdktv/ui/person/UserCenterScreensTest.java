/*
 * Exercises the user centre opened by startIndividualCenter for two kinds of account: a guest made
 * with tempLogin, which lands on FragmentPerfectAccount, and a registered own account, which lands
 * on FragmentUserCenter. userCenter() stores the account as the login account, lets doLogin log it
 * in, waits for the success result and only then opens the centre. For this reason guest() or
 * own() must run first, since both replace the game support object. Each test then walks one flow
 * (pay record, exit, completing a guest account, changing the password, binding an email or phone,
 * or binding a third-party account). It checks the screens, the in-memory and stored accounts, and
 * whether the user server signs in with the new details.
 */
package com.evdavan.sdktv.ui.person;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static com.evdavan.sdktv.PlatformTestSupport.top;
import static com.evdavan.sdktv.PlatformTestSupport.type;
import static com.evdavan.sdktv.PlatformTestSupport.waitFor;
import static com.evdavan.sdktv.PlatformTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import android.webkit.WebView;
import android.widget.TextView;

import com.brarenex.majhong.R;
import com.evdavan.paytv.PayManager;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.RecordingStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;
import com.evdavan.sdktv.util.ConstantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.EvdavanHost;

/** The user centre (startIndividualCenter) and the bind, change-password and complete-account screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {
    private final EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();
    /**
     * Set by guest(), own() or the invalid-account test; a new object per account means freshly
     * recorded results.
     */
    private PlatformTestSupport game;

    /** Logs the account in as the game does (auto-login with its stored token) and opens the user centre. */
    private ActivityBase userCenter(Account account) throws Exception {
        // Storing the account before doLogin is what lets doLogin log it in without showing any
        // login screen.
        AccountManager.getInstance().updateLoginAccount(game.game, account);
        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
        // Waiting for the success result means a current account exists before the centre is
        // opened.
        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        platform.startIndividualCenter(game.game);
        return game.started(ActivityBase.class);
    }

    private Account guest() throws Exception {
        game = new PlatformTestSupport();
        RecordingStatus status = new RecordingStatus();
        // tempLogin asks the user server for a guest account, and await returns it once the answer
        // arrives.
        DownloadManager.getInstance(game.game).tempLogin(status, 1);
        Account guest = (Account) status.await();
        // The guest is stored with user platform -1; with that value the tests expect
        // FragmentPerfectAccount rather than FragmentUserCenter.
        guest.setUserPlatform((short) -1);
        return guest;
    }

    private Account own(String phone, String password) throws Exception {
        game = new PlatformTestSupport();
        return PlatformTestSupport.register(phone, password);
    }

    private static void enterCaptchaSentTo(ActivityBase screen, String to) {
        // The code is sent as a result of the previous page's server call, so the helper waits
        // until the server holds one for this address before typing it.
        waitFor(() -> EvdavanHost.userServer().captchaSentTo(to) != null);
        type(screen, R.id.input_verification_code, EvdavanHost.userServer().captchaSentTo(to));
        click(screen, R.id.confirm_btn);
    }

    private static void enter(ActivityBase screen, String phoneOrEmail) {
        type(screen, R.id.input_phone_or_email, phoneOrEmail);
        click(screen, R.id.confirm_btn);
    }

    private static String text(ActivityBase screen, int id) {
        // Reads a label's shown text, used to check the buttons that display the bound phone or
        // email.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Account current() {
        return platform.getCurrentAccount(game.game);
    }

    /** The id of the account the user server signs in with this name and password. */
    private static int login(String name, String password) throws InterruptedException {
        RecordingStatus status = new RecordingStatus();
        // Uses the application context rather than the game, so it works as a static helper; the
        // returned id shows which account the server signed in.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).secureLogin(status, 1, name, password);
        return ((Account) status.await()).getUserId();
    }

    @Test
    public void aGuestGetsThePerfectAccountScreenWithPayRecordAndExit() throws Exception {
        Account guest = guest();
        ActivityBase screen = userCenter(guest);
        assertTrue(top(screen) instanceof FragmentPerfectAccount);
        assertEquals(guest.getUserNickname(), text(screen, R.id.nike_name));

        // pay record: the button hands the account to PayManager.showChargeInfo (its list is the pay part's job)
        click(screen, R.id.check_record_btn);
        // The pay-record button passes the guest's id and token on to PayManager, which keeps
        // them.
        assertEquals(guest.getUserId(), PayManager.getInstance().getUserId());
        assertEquals(guest.getUserToken(), PayManager.getInstance().getUserToken());

        click(screen, R.id.exit_btn);
        // The last recorded result is checked rather than the first, because the login success was
        // recorded before it.
        assertEquals(PlatformType.PLATFORM_LOGOUT, game.results.get(game.results.size() - 1));
        // After exit the login status is 0, and the selector is started for a new login.
        assertEquals(0, platform.getLoginStatus(game.game));
        assertTrue(screen.isFinishing());
        game.started(ActivityLoginSelector.class);
    }

    @Test
    public void aGuestCompletesItsAccountWithAPhone() throws Exception {
        Account guest = guest();
        ActivityBase screen = userCenter(guest);
        click(screen, R.id.bind_account_phone);
        String phone = PlatformTestSupport.newPhone();
        enter(screen, phone);
        waitForPage(screen, FragmentBindVerification.class);
        enterCaptchaSentTo(screen, phone);
        waitForPage(screen, FragmentUpdateAccount.class);
        type(screen, R.id.nickname, "player");
        type(screen, R.id.password, "secret");
        type(screen, R.id.password_again, "secret");

        click(screen, R.id.register_btn);

        waitFor(screen::isFinishing);
        // Completing the account finishes this activity, and a new one opens on the user centre.
        ActivityBase center = game.started(ActivityBase.class);
        assertTrue(top(center) instanceof FragmentUserCenter);
        // The phone button's label now shows the bound phone.
        assertEquals(phone, text(center, R.id.bind_phone_btn));
        Account stored = DatabaseManager.getInstance(game.game).getCurrentLoginAccount();
        assertEquals(0, stored.getUserPlatform());
        assertEquals("player", stored.getUserNickname());
        // Signing in with the new phone and password returns the guest's own id, so the guest
        // account itself was completed rather than replaced by a new one.
        assertEquals(guest.getUserId(), login(phone, "secret"));
    }

    @Test
    public void anAccountGetsTheUserCenterAndChangesItsPassword() throws Exception {
        String phone = PlatformTestSupport.newPhone();
        Account own = own(phone, "old");
        ActivityBase screen = userCenter(own);
        assertTrue(top(screen) instanceof FragmentUserCenter);
        assertEquals(phone, text(screen, R.id.bind_phone_btn));
        // No email is bound yet, so the email button shows its default label.
        assertEquals("绑定邮箱", text(screen, R.id.bind_email_btn));

        click(screen, R.id.check_record_btn);
        assertEquals(own.getUserId(), PayManager.getInstance().getUserId());

        click(screen, R.id.modify_password_btn);
        assertTrue(top(screen) instanceof FragmentChangePwd);
        type(screen, R.id.input_old_password, "wrong");
        type(screen, R.id.input_new_password, "new");
        type(screen, R.id.input_new_password_again, "new");
        click(screen, R.id.confirm_btn);
        // The server refuses the wrong old password, a toast shows it, and the change-password
        // page stays on top.
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(screen) instanceof FragmentChangePwd);
        // Only the old password is retyped; the new-password fields keep their text from the first
        // try.
        type(screen, R.id.input_old_password, "old");
        click(screen, R.id.confirm_btn);
        waitForPage(screen, FragmentUserCenter.class);
        // The server now accepts the new password for the same account.
        assertEquals(own.getUserId(), login(phone, "new"));

        click(screen, R.id.exit_btn);
        assertEquals(PlatformType.PLATFORM_LOGOUT, game.results.get(game.results.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAccountBindsAnEmailThenChangesItsPhone() throws Exception {
        String phone = PlatformTestSupport.newPhone();
        ActivityBase screen = userCenter(own(phone, "pw"));
        // Built from the phone, so each run binds an unused address.
        String email = phone + "@mail.example";
        click(screen, R.id.bind_email_btn);
        enter(screen, email);
        waitForPage(screen, FragmentChangeEmailPhoneVerificaiton.class);
        enterCaptchaSentTo(screen, email);
        waitForPage(screen, FragmentBindEmailPhoneSuccess.class);
        // The current account already holds the email before the success page is confirmed.
        assertEquals(email, current().getUserEmail());
        click(screen, R.id.confirm_btn);
        assertEquals(email, text(screen, R.id.bind_email_btn));

        click(screen, R.id.bind_phone_btn);
        // Tapping the bound phone opens a modify page. Confirming it sends a code to the old
        // phone, which must be verified before a new phone can be entered.
        assertTrue(top(screen) instanceof FragmentBindModify);
        click(screen, R.id.confirm_btn);
        waitForPage(screen, FragmentBindVerification.class);
        enterCaptchaSentTo(screen, phone);
        waitForPage(screen, FragmentBindEmailPhone.class);
        String newPhone = PlatformTestSupport.newPhone();
        enter(screen, newPhone);
        waitForPage(screen, FragmentChangeEmailPhoneVerificaiton.class);
        enterCaptchaSentTo(screen, newPhone);
        waitForPage(screen, FragmentBindEmailPhoneSuccess.class);
        assertEquals(newPhone, current().getUserPhone());
        // Both the in-memory account and the stored login account carry the new phone.
        assertEquals(newPhone, DatabaseManager.getInstance(game.game).getCurrentLoginAccount().getUserPhone());
        click(screen, R.id.confirm_btn);
        assertEquals(newPhone, text(screen, R.id.bind_phone_btn));
        // The server signs the same account in with the new phone and the unchanged password.
        assertEquals(current().getUserId(), login(newPhone, "pw"));
    }

    /** The Sina identity is bound by the first guest; the second gets 10010 and goes back to the root page. */
    @Test
    public void aGuestBindsAThirdAccountThatAnotherAlreadyHolds() throws Exception {
        ActivityBase screen = userCenter(guest());
        click(screen, R.id.bind_account_sina);
        EvdavanHost.followThirdPartyPage((WebView) top(screen).getView());
        waitForPage(screen, FragmentUserCenter.class);
        // Binding Sina moves the guest to user platform 2, both in memory and in the database.
        assertEquals(2, current().getUserPlatform());
        assertEquals(2, DatabaseManager.getInstance(game.game).getCurrentLoginAccount().getUserPlatform());
        String holder = current().getUserNickname();

        // guest() makes a new game support object, so this is a second guest on a fresh game whose
        // Sina bind is refused.
        screen = userCenter(guest());
        click(screen, R.id.bind_account_sina);
        EvdavanHost.followThirdPartyPage((WebView) top(screen).getView());
        waitForPage(screen, FragmentPerfectAccount.class);
        // After the refused bind, the current account carries the first guest's nickname.
        assertEquals(holder, current().getUserNickname());
    }

    /** The bind page ends at /m/home with failure code 1: its message shows and the root page comes back. */
    @Test
    public void aThirdAccountBindFailingWithCodeOneShowsWhyAndGoesBack() throws Exception {
        ActivityBase screen = userCenter(guest());
        click(screen, R.id.bind_account_qq);
        WebView page = (WebView) top(screen).getView();

        // Hands the final URL straight to the page's WebViewClient, as if the bind page had
        // navigated there, instead of loading a real page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://" + EvdavanHost.userServer().address() + "/m/home?code=1&message=绑定失败");

        waitForPage(screen, FragmentPerfectAccount.class);
        // The toast shows the message parameter of that URL.
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
    }

    /** Completing an account while none is logged in only shows the invalid-account toast. */
    @Test
    public void completingAnAccountWithNoneLoggedInShowsTheInvalidToast() throws Exception {
        game = new PlatformTestSupport();
        Bundle args = new Bundle();
        // Fills in the arguments the update-account page reads, as the bind flow would; doLogin is
        // never called, so no account is current.
        args.putString("PHONE_OR_EMAIL", PlatformTestSupport.newPhone());
        args.putInt("EXTRA_ACTION_TYPE", ConstantUtil.BIND_TYPE_PHONE);
        ActivityBase screen = Robolectric.buildActivity(ActivityBase.class,
                ActivityBase.getIntent(game.game, FragmentUpdateAccount.class, args)).setup().get();
        type(screen, R.id.nickname, "player");
        type(screen, R.id.password, "secret");
        type(screen, R.id.password_again, "secret");

        click(screen, R.id.register_btn);

        assertEquals("帐号无效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The page stays open after the toast.
        assertFalse(screen.isFinishing());
    }
}
