/*
 * Walks the own-account register and forget-password flows page by page inside one ActivityBase
 * that starts on FragmentEvdavanLogin, typing into fields and pressing buttons as a user would.
 * Pages change after server answers, so each step waits for the next fragment or toast before
 * going on. Verification codes are read back from the user server for the phone they were sent to.
 * Successful flows are checked through the current account, the stored login account, or a fresh
 * secureLogin with the new password. Refused input is checked by its toast and by the screen
 * staying on its page.
 */
package com.evdavan.sdktv.ui.login;

import static com.evdavan.sdktv.PlatformTestSupport.click;
import static com.evdavan.sdktv.PlatformTestSupport.top;
import static com.evdavan.sdktv.PlatformTestSupport.type;
import static com.evdavan.sdktv.PlatformTestSupport.waitFor;
import static com.evdavan.sdktv.PlatformTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarenex.majhong.R;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.RecordingStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.EvdavanHost;

/** Register and forget password, both reached from the own-account login screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnAccountScreensTest {

    private ActivityBase ownAccountLogin(PlatformTestSupport game) {
        // setup() takes the activity through create, start and resume, so the login fragment is on
        // screen when the helper returns; each call builds a new activity for the given game.
        return Robolectric.buildActivity(ActivityBase.class, ActivityBase.getIntent(game.game, FragmentEvdavanLogin.class)).setup().get();
    }

    private static void awaitToast(String text) {
        // Polls because the toast only appears after a server answer; only the latest toast's text
        // is compared.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone on the first register page and confirms it. */
    private static void enterPhone(ActivityBase screen, String phone) {
        type(screen, R.id.input_phone_or_email, phone);
        // The phone page and the captcha page share the confirm_btn id, so both helpers press
        // whichever of them is on top.
        click(screen, R.id.confirm_btn);
    }

    private static void enterCaptcha(ActivityBase screen, String code) {
        type(screen, R.id.input_verification_code, code);
        click(screen, R.id.confirm_btn);
    }

    @Test
    public void registerWithAPhone() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        ActivityBase screen = ownAccountLogin(game);
        click(screen, R.id.register_btn);
        String phone = PlatformTestSupport.newPhone();
        enterPhone(screen, phone);
        waitForPage(screen, FragmentResiterVerifycation.class);
        // The code typed is the one the user server recorded for this phone, so it is read only
        // after the phone page has reached the verification step.
        enterCaptcha(screen, EvdavanHost.userServer().captchaSentTo(phone));
        waitForPage(screen, FragmentRegister.class);
        type(screen, R.id.nickname, "player");
        type(screen, R.id.password, "secret");
        type(screen, R.id.password_again, "secret");

        click(screen, R.id.register_btn);

        // Registering finishes the whole activity, not just the page, once the server has
        // answered.
        waitFor(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Account current = GameCommonI.getInstance().getCurrentAccount(game.game);
        assertEquals(phone, current.getUserAccount());
        assertEquals("player", current.getUserNickname());
        assertEquals(0, current.getUserPlatform());
        // The in-memory current account and the account stored in the database as logged in are
        // the same user.
        assertEquals(current.getUserId(), DatabaseManager.getInstance(game.game).getCurrentLoginAccount().getUserId());
    }

    @Test
    public void registerRefusesATakenNameAWrongCaptchaAndDifferentPasswords() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        // Registering an account beforehand makes its phone a taken name for the register page.
        String taken = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw").getUserAccount();
        ActivityBase screen = ownAccountLogin(game);
        click(screen, R.id.register_btn);

        enterPhone(screen, taken);
        awaitToast("帐号已存在");
        // A refused phone leaves the phone page on top, so the next enterPhone types into the same
        // field.
        assertTrue(top(screen) instanceof FragmentRegisterEmailPhone);

        String phone = PlatformTestSupport.newPhone();
        enterPhone(screen, phone);
        waitForPage(screen, FragmentResiterVerifycation.class);
        // "wrong" is never a code the server sent, so the captcha is refused.
        enterCaptcha(screen, "wrong");
        awaitToast("验证码错误");
        assertTrue(top(screen) instanceof FragmentResiterVerifycation);

        enterCaptcha(screen, EvdavanHost.userServer().captchaSentTo(phone));
        waitForPage(screen, FragmentRegister.class);
        type(screen, R.id.nickname, "player");
        type(screen, R.id.password, "secret");
        type(screen, R.id.password_again, "other");
        click(screen, R.id.register_btn);
        // Asserted straight after the click with no wait: the password mismatch is caught on the
        // screen itself, before any server call.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgetPasswordSetsANewOne() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        // Registered with the password "old" so that the reset below can be told apart by logging
        // in with "new".
        String phone = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "old").getUserAccount();
        ActivityBase screen = ownAccountLogin(game);
        click(screen, R.id.forget_password);
        enterPhone(screen, phone);
        waitForPage(screen, FragmentForgetPwdVerifyCode.class);
        enterCaptcha(screen, EvdavanHost.userServer().captchaSentTo(phone));
        waitForPage(screen, FragmentResetPwd.class);
        type(screen, R.id.input_new_password, "new");
        type(screen, R.id.input_new_password_again, "new");

        click(screen, R.id.confirm_btn);

        // A successful reset goes back to the own-account login page.
        waitForPage(screen, FragmentEvdavanLogin.class);
        RecordingStatus login = new RecordingStatus();
        // Signs in directly through DownloadManager rather than through the screen; await blocks
        // until the RecordingStatus holds the answer, here the Account signed in with the new
        // password.
        DownloadManager.getInstance(game.game).secureLogin(login, 1, phone, "new");
        assertEquals(phone, ((Account) login.await()).getUserAccount());
    }
}
