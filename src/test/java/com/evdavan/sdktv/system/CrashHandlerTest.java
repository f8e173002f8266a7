/*
 * Crashes a plain thread after setting up the SDK and checks both outputs of the crash handler:
 * the crash text written to files in the app's crash directory on external storage, and a /error
 * report whose error field is Base64 of gzipped text.
 */
package com.evdavan.sdktv.system;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Base64;

import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.log.PlatformLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsSavedToFileAndReported() throws Exception {
        EvdavanHost.startServers();
        Application app = RuntimeEnvironment.getApplication();
        // the host's own handler, which the crash handler passes each crash on to (unless a test
        // that initialised the SDK earlier in this JVM has installed the crash handler already)
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
        CoreTVPlatform.getInstance().setAppInfo(app, 1001, "key", 5);
        CoreTVPlatform.getInstance().setAppParams(app);
        PlatformLog.getInstance().initLoginInfo(app);
        // Counts the earlier reports so only those sent after this crash are searched; other tests
        // in the same JVM may already have filed /error reports.
        int reportsBefore = EvdavanHost.logServer().reports().size();

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in game thread");
        });
        crashing.start();
        // join returns only after the thread's uncaught exception has gone through the default
        // handler, so the crash files are read straight after.
        crashing.join();

        File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/EvdavanSDK_TV_Crash");
        String saved = "";
        // Joins the text of every file in the directory, so the crash may be in any of them; if
        // the directory was never made, listFiles gives null and this loop throws.
        for (File file : dir.listFiles()) {
            saved += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(saved.contains("boom in game thread"));

        Map<String, String> report = null;
        for (int i = 0; i < 200 && report == null; i++) {
            for (Map<String, String> r : EvdavanHost.logServer().reports().subList(reportsBefore, EvdavanHost.logServer().reports().size())) {
                if ("/error".equals(r.get("path"))) {
                    report = r;
                }
            }
            Thread.sleep(50);
        }
        // Undoes the report's encoding, Base64 first and then gzip, to find the crash message
        // inside.
        byte[] gzip = Base64.decode(report.get("error"), Base64.DEFAULT);
        String text = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text.contains("boom in game thread"));
    }
}
