/*
 * Tests EvdavanTVPlatform's own jobs through PlatformTestSupport, whose constructor registers
 * channel service "7", initialises app 1001 and clears every saved account. Login tests store a
 * registered account as the login account, call doLogin with GAME_LOGIN, and then check either the
 * result the listener hears or the login screen the platform asks for. getLoginStatus reads 0 with
 * nobody logged in, 1 for a guest and 2 for an own account, as the tests below show.
 */
package com.evdavan.sdktv;

import static com.evdavan.sdktv.PlatformTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.system.CrashHandler;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;
import com.evdavan.sdktv.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class EvdavanTVPlatformTest {
    private final EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();

    @Test
    public void initReadsTheChannelStoresTheAppAndReports() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();

        // Both values are polled rather than read once, since they may be filled in after the
        // constructor returns; the 7 is the channel registered by PlatformTestSupport.
        waitFor(() -> platform.getChannelId() == 7 && PreferencesManager.getInstance().getWebViewUrl(game.game) != null);
        assertEquals(1001, platform.getAppId());
        assertEquals(1001, PreferenceUtil.AppPreferenceUtil.getAppInfo(game.game).getAppId());
        // Init also installs CrashHandler as the JVM's default uncaught-exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The log server must have received a report with path /a and a report with action start;
        // they may be separate reports.
        waitFor(() -> {
            List<Map<String, String>> reports = EvdavanHost.logServer().reports();
            return reports.stream().anyMatch(r -> "/a".equals(r.get("path")))
                    && reports.stream().anyMatch(r -> "start".equals(r.get("action")));
        });
    }

    @Test
    public void autoLoginWithAStoredTokenSucceedsWithoutAScreen() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        Account own = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw");
        AccountManager.getInstance().updateLoginAccount(game.game, own);
        // Clears the current account so the login has only the stored account to work from.
        AccountManager.getInstance().setCurrentAccount(null);

        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);

        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        // No activity was asked for, and status 2 marks an own account rather than a guest.
        assertNull(shadowOf(game.game).getNextStartedActivity());
        assertEquals(own.getUserId(), platform.getCurrentAccount(game.game).getUserId());
        assertEquals(2, platform.getLoginStatus(game.game));
    }

    @Test
    public void anInvalidTokenOnAutoLoginFallsBackToTheScreens() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        Account stale = PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw");
        // A token the server rejects makes auto-login give up and ask for the login selector
        // instead.
        stale.setUserToken("expired");
        AccountManager.getInstance().updateLoginAccount(game.game, stale);

        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);

        game.started(ActivityLoginSelector.class);
        // The fallback reports nothing to the listener.
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void aUserInfoErrorOnAutoLoginFallsBackToTheScreens() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        AccountManager.getInstance().updateLoginAccount(game.game, PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw"));

        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
        // the token check is on its way; the user info request then goes with a stale token
        ((Account) ReflectionHelpers.getStaticField(GameCommonI.class, "mCurrentAccount")).setUserToken("expired");

        // With a stale token on the user info request, auto-login again falls back to the login
        // selector.
        game.started(ActivityLoginSelector.class);
    }

    @Test
    public void withNoNetworkLoginFailsAndIs3GIsFalse() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        NetworkUtil network = NetworkUtil.getInstance(game.game);
        // Reaches into NetworkUtil for the ConnectivityManager it holds, so that the shadow's
        // active network can be nulled for it.
        ConnectivityManager connectivity = ReflectionHelpers.getField(network, "mConnectivityManager");
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            assertFalse(network.is3G());
            platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
            game.awaitResult(PlatformType.PLATFORM_LOGIN_FAIL);
        } finally {
            // Restores the saved active network even when an assertion above fails.
            shadowOf(connectivity).setActiveNetworkInfo(active);
        }
    }

    @Test
    public void aTransportErrorOnAutoLoginFailsAndLetsTheNextLoginRun() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        AccountManager.getInstance().updateLoginAccount(game.game, PlatformTestSupport.register(PlatformTestSupport.newPhone(), "pw"));
        int closedPort;
        // Binds an ephemeral port and closes it straight away, leaving a port number nothing
        // listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProxySelector direct = ProxySelector.getDefault();
        // Connections that consult the default ProxySelector are now sent to that closed port and
        // fail, which the platform reports with its network-failure toast.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort)));
        try {
            platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The real selector is back before the result is awaited, so the second login below
            // can reach the servers.
            ProxySelector.setDefault(direct);
        }
        game.awaitResult(PlatformType.PLATFORM_LOGIN_FAIL);
        // Cleared so awaitResult checks the second login's result; its success shows the failed
        // login left nothing that blocks the next one.
        game.results.clear();

        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);

        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
    }

    @Test
    public void logoutSwitchAndWelcome() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();
        assertEquals(0, platform.getLoginStatus(game.game));
        platform.doLogin(game.game, LoginType.GAME_LOGIN, game);
        ActivityLoginQuick quick = game.started(ActivityLoginQuick.class);
        PlatformTestSupport.click(quick, com.brarenex.majhong.R.id.login_quick_button);
        game.awaitResult(PlatformType.PLATFORM_LOGIN_SUCCESS);
        Account guest = platform.getCurrentAccount(game.game);
        // A guest from the quick login gives status 1.
        assertEquals(1, platform.getLoginStatus(game.game));

        // the welcome dialog names the account and goes after 5 s
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(guest.getUserNickname()));
        // Advances the main looper's clock by 5 s so the dialog's timed dismissal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(welcome.isShowing());

        platform.logoutAccount(game.game);
        assertEquals(PlatformType.PLATFORM_LOGOUT, game.results.get(game.results.size() - 1));
        assertNull(platform.getCurrentAccount(game.game));
        game.started(ActivityLoginSelector.class);

        assertEquals(0, platform.getLoginStatus(game.game));

        // Puts the guest back as the saved login account before switchAccount, which still reports
        // a logout and asks for the login selector.
        AccountManager.getInstance().updateLoginAccount(game.game, guest);
        platform.switchAccount(game.game, game);
        assertEquals(PlatformType.PLATFORM_LOGOUT, game.results.get(game.results.size() - 1));
        game.started(ActivityLoginSelector.class);
    }
}
