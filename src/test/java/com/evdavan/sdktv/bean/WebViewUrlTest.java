package com.evdavan.sdktv.bean;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.RecordingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EvdavanHost;

@RunWith(RobolectricTestRunner.class)
public class WebViewUrlTest {

    @Test
    public void setAccountPageIsFilledFromTheCurrentAccount() throws Exception {
        EvdavanHost.startServers();
        Application app = RuntimeEnvironment.getApplication();
        CoreTVPlatform.getInstance().setAppInfo(app, 1001, "key", 7);
        Account account = new Account();
        account.setUserId(42);
        account.setUserToken("tok42");
        AccountManager.getInstance().setCurrentAccount(account);

        RecordingStatus status = new RecordingStatus();
        DownloadManager.getInstance(app).getWebViewUrl(status, 3);
        PreferencesManager.getInstance().saveWebViewUrl(app, (WebViewUrl) status.await());
        WebViewUrl saved = PreferencesManager.getInstance().getWebViewUrl(app);

        String url = saved.getQQSetAccountUrl(app);
        assertTrue(url, url.contains("appId=1001&channelId=7&userId=42&token=tok42"));
        assertTrue(saved.getPwrdLoginUrl(app).endsWith("appId=1001&channelId=7"));
    }
}
