/*
 * Checks that PlatformLog's uploads reach the EvdavanHost log server, once with the SDK set up by
 * hand and once through PlatformTestSupport.
 */
package com.evdavan.sdktv.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.PlatformTestSupport;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class PlatformLogTest {

    @Test
    public void operatorActionReachesTheLogServer() throws Exception {
        EvdavanHost.startServers();
        Application app = RuntimeEnvironment.getApplication();
        // Sets up app info, resources and login info by hand, without a game activity.
        CoreTVPlatform.getInstance().setAppInfo(app, 1001, "key", 5);
        ResourceUtil.init(app);
        PlatformLog.getInstance().initLoginInfo(app);
        Account account = new Account();
        account.setUserId(77);

        PlatformLog.getInstance().uploadOperatorLog(app, PlatformLog.ACTION_EXIT, account);

        Map<String, String> report = null;
        // Polls for up to 200 rounds of 50 ms; if no /start report for user 77 arrives, report
        // stays null and the first assertion throws a NullPointerException.
        for (int i = 0; i < 200 && report == null; i++) {
            List<Map<String, String>> reports = EvdavanHost.logServer().reports();
            for (Map<String, String> r : reports) {
                if ("/start".equals(r.get("path")) && "77".equals(r.get("userId"))) {
                    report = r;
                }
            }
            Thread.sleep(50);
        }
        assertEquals("exit", report.get("action"));
        assertEquals("1001", report.get("appId"));
        // The exit action goes out under path /start, carrying the app id and the SDK version.
        assertEquals("1.0.0", report.get("sdkVersion"));
    }

    @Test
    public void anEmptyErrorMessageIsUploaded() throws Exception {
        PlatformTestSupport game = new PlatformTestSupport();

        // An empty message is still sent, as an error field equal to the empty string.
        PlatformLog.getInstance().uploadErrorLog(game.game, "");

        PlatformTestSupport.waitFor(() -> EvdavanHost.logServer().reports().stream()
                .anyMatch(r -> "/error".equals(r.get("path")) && "".equals(r.get("error"))));
    }
}
