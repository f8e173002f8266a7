package com.evdavan.sdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static Account account(int userId, int platform) {
        Account account = new Account();
        account.setUserId(userId);
        account.setUserToken("token" + userId);
        account.setUserPlatform((short) platform);
        return account;
    }

    private static List<Integer> savedIds(Application app) {
        List<Integer> ids = new ArrayList<>();
        for (Account account : DatabaseManager.getInstance(app).getAccountList()) {
            ids.add(account.getUserId());
        }
        return ids;
    }

    @Test
    public void loginsAreKeptAndLogoutIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.getInstance();

        // quick login twice: the older guest goes, the kept one stays
        manager.updateLoginAccount(app, account(901, -1));
        Account guest = account(902, -1);
        manager.updateLoginAccount(app, guest);
        manager.clearTempAccount(app, guest);
        List<Integer> ids = savedIds(app);
        assertTrue(ids.contains(902));
        assertTrue(!ids.contains(901));

        // own-account login; after a restart the session comes back from the database
        manager.updateLoginAccount(app, account(903, 0));
        manager.setCurrentAccount(null);
        Account current = manager.getCurrentAccount(app);
        assertEquals(903, current.getUserId());
        assertEquals("token903", current.getUserToken());
        assertEquals(0, current.getUserPlatform());

        // logout as the platform does it
        DatabaseManager.getInstance(app).accountLogout(current);
        manager.setCurrentAccount(null);
        assertNull(manager.getCurrentAccount(app));
        assertEquals(903, manager.getLastLoginAccount(app).getUserId());
        assertTrue(savedIds(app).contains(902));
    }
}
