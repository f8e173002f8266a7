/*
 * Checks UserManager's observer callbacks: the anonymous UserObserver pushes each callback
 * argument onto events, and next() takes them off in arrival order, so each test asserts on
 * callbacks in the order they are delivered.
 */
package com.dradavik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.altenex.youchangsdk.OperatorSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;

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
    private <T> T next() {
        // Hands the queue's poll to OperatorSetup.await and casts what comes back to whatever type
        // the caller assigns it to.
        return (T) OperatorSetup.await(events::poll);
    }

    @Test
    public void givesTheApplicationUserIdOnceConnected() throws Exception {
        // Registering GaiaServices first is what makes the prepared callback carry true; the other
        // test skips it and gets false.
        GaiaServices.register();
        manager.registerObserver(observer);
        assertEquals(true, next());

        String requestId = manager.getApplicationUserId();
        GetApplicationUserIdResponse response = next();
        assertEquals(0, response.getResponseCode());
        assertEquals(requestId, response.getRequestId());
        // The response is matched to the call by the request id that getApplicationUserId
        // returned, and the user id must be 32 characters long.
        assertEquals(32, response.getApplicationUserId().length());
        manager.unregisterObserver(observer);
    }

    @Test
    public void preparesFalseWhenNoServiceAnswers() throws Exception {
        assertFalse(manager.registerObserver(observer));
        assertEquals(false, next());
    }
}
