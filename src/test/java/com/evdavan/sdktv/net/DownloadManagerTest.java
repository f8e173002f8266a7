package com.evdavan.sdktv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private Application app;
    private DownloadManager manager;

    @Before
    public void setUp() throws IOException {
        EvdavanHost.startServers();
        app = RuntimeEnvironment.getApplication();
        CoreTVPlatform.getInstance().setAppInfo(app, 1001, "key", 5);
        manager = DownloadManager.getInstance(app);
    }

    private Account guest() throws InterruptedException {
        RecordingStatus status = new RecordingStatus();
        manager.tempLogin(status, 1);
        return (Account) status.await();
    }

    @Test
    public void accountRepliesFillTheAccountPassedIn() throws Exception {
        Account guest = guest();
        assertTrue(guest.getUserId() > 0);
        Account stored = new Account();
        stored.setUserId(guest.getUserId());
        stored.setUserToken(guest.getUserToken());
        stored.setUserPlatform((short) -1);

        RecordingStatus status = new RecordingStatus();
        manager.getUserInfo(status, 2, stored);

        assertSame(stored, status.await());
        assertEquals(guest.getUserAccount(), stored.getUserAccount());
        assertEquals(guest.getUserNickname(), stored.getUserNickname());
        assertEquals(-1, stored.getUserPlatform());
    }

    @Test
    public void messageRepliesAreStrings() throws Exception {
        RecordingStatus status = new RecordingStatus();
        manager.sendPhoneCaptchaWithOutLogin(status, 3, "13800000000");
        assertEquals("验证码已发送", status.await());
    }

    @Test
    public void serverErrorCodeComesAsBaseResult() throws Exception {
        Account guest = guest();
        RecordingStatus status = new RecordingStatus();
        manager.checkRegisterUserName(status, 4, guest.getUserAccount());
        assertEquals(10008, ((BaseResult) status.await()).getCode());
    }

    @Test
    public void transportFailureComesAsVolleyError() throws Exception {
        final int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            RecordingStatus status = new RecordingStatus();
            manager.tempLogin(status, 5);
            assertTrue(status.await() instanceof VolleyError);
        } finally {
            ProxySelector.setDefault(previous);
        }
    }
}
