package com.evdavan.sdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.RecordingStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.EvdavanHost;

/**
 * The game's side in tests of the TV platform's jobs: a game activity with the SDK initialised
 * (channel service installed, no saved account), the login results it hears, and screen driving
 * (start, click, type, bounded waits that idle the main looper).
 */
public class PlatformTestSupport implements EvdavanTVPlatform.ILoginListener {
    public final List<PlatformType> results = new ArrayList<>();
    public final Activity game;

    public PlatformTestSupport() throws IOException {
        // Servers start first, and the channel service is registered before initAppInfo so init
        // can read the channel.
        EvdavanHost.startServers();
        Application app = RuntimeEnvironment.getApplication();
        EvdavanHost.registerChannelService(app, "7");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EvdavanTVPlatform.getInstance().initAppInfo(game, 1001, "key");
        DatabaseManager db = DatabaseManager.getInstance(app);
        // Accounts persist in the database between tests, so they are deleted to start with no
        // saved account.
        for (Account account : db.getAccountList()) {
            db.deleteAccount(account.getUserId());
        }
        AccountManager.getInstance().setCurrentAccount(null);
        // Runs init work that was posted to the main looper.
        idle();
    }

    @Override
    public void onFinishLoginProgress(PlatformType type) {
        results.add(type);
    }

    /**
     * Only the latest result is checked; earlier ones are ignored.
     */
    public void awaitResult(PlatformType expected) {
        waitFor(() -> !results.isEmpty());
        assertEquals(expected, results.get(results.size() - 1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Bounded at 200 rounds of 50 ms. Each round idles the main looper so posted callbacks run; an
     * interrupt is rethrown unchecked.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the code to ask for an activity and starts it, checking it is the expected screen. */
    public <T extends Activity> T started(Class<T> screen) {
        // A one-element array lets the lambda hand back the intent. getNextStartedActivity
        // consumes it, so each call takes the next start.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        Intent intent = next[0];
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The page on top of an ActivityBase. */
    public static Fragment top(Activity activity) {
        // Idles first so pending fragment transactions are committed before the lookup.
        idle();
        return activity.getFragmentManager().findFragmentById(com.brarenex.majhong.R.id.app_content);
    }

    public static void waitForPage(Activity activity, Class<? extends Fragment> page) {
        waitFor(() -> page.isInstance(top(activity)));
    }

    /** An own account registered on the user server (as another device would have done). */
    public static Account register(String name, String password) throws InterruptedException {
        RecordingStatus status = new RecordingStatus();
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).registerAccount(status, 1, name, "nick" + name, password);
        Account account = (Account) status.await();
        account.setUserPlatform((short) 0);
        return account;
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        // "139" plus the last 8 digits of nanoTime, zero-padded: a nanoTime ending in 12345 gives
        // "13900012345".
        return "139" + String.format("%08d", System.nanoTime() % 100000000);
    }
}
