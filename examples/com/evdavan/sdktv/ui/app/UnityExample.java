package com.evdavan.sdktv.ui.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.EvdavanHost;

/**
 * The app's start: the game engine creates UnityActivity (the launcher) and its scripts call
 * setDebugMode, initAppInfo with -Devdavan.appId and -Devdavan.appKey, then doLogin, against the
 * TV platform's stand-in servers. Prints the messages sent back to the scripts and the screen
 * that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        EvdavanHost.startServers();
        // Built from a launcher intent so it starts the way the app's start does.
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        unity.setDebugMode(true);
        unity.initAppInfo(Integer.getInteger("evdavan.appId", 1001), System.getProperty("evdavan.appKey", "example-key"));
        unity.doLogin();

        Intent screen = null;
        // Up to 200 rounds of 50 ms, about 10 s. Stops at the first started screen or the first
        // message sent back.
        for (int i = 0; i < 200 && screen == null && UnityPlayer.SENT.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            screen = shadowOf(unity).getNextStartedActivity();
        }
        if (screen != null) {
            // Robolectric only records started activities, so the screen is built from its intent
            // to let it run.
            Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("messages sent back: " + (UnityPlayer.SENT.isEmpty() ? "none yet" : UnityPlayer.SENT));
        System.out.println("screen showing: " + (screen == null ? unity.getClass().getName() : screen.getComponent().getClassName()));
    }
}
