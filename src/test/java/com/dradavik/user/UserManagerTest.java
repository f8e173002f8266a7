package com.dradavik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.GaiaServices;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final UserManager manager = new UserManager();
    private final UserObserver observer = new UserObserver(RuntimeEnvironment.getApplication()) {
        @Override public void onUserPrepared(boolean ok) { events.add(ok); }
        @Override public void onGetApplicationUserId(GetApplicationUserIdResponse r) { events.add(r); }
    };

    @SuppressWarnings("unchecked")
    private <T> T next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object event = events.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) {
                return (T) event;
            }
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void givesTheApplicationUserIdOnceConnected() throws Exception {
        GaiaServices.register();
        manager.registerObserver(observer);
        assertEquals(true, next());

        String requestId = manager.getApplicationUserId();
        GetApplicationUserIdResponse response = next();
        assertEquals(0, response.getResponseCode());
        assertEquals(requestId, response.getRequestId());
        assertEquals(32, response.getApplicationUserId().length());
        manager.unregisterObserver(observer);
    }

    @Test
    public void preparesFalseWhenNoServiceAnswers() throws Exception {
        assertFalse(manager.registerObserver(observer));
        assertEquals(false, next());
    }
}
