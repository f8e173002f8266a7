/*
 * Host part for the TV platform under Robolectric: starts the user, log and pay stand-in servers
 * (once per JVM) and points evdavan.user.host / evdavan.log.host / evdavan.pay.host at them,
 * and installs the TV-store app's channel service, and plays the browser's part for the
 * third-party login and bind pages. Call startServers() before the first SDK class loads.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class EvdavanHost {

    public static final String CHANNEL_ACTION = "com.evdavan.tvstore.service.IChannelName";
    public static final ComponentName CHANNEL_SERVICE =
            new ComponentName("com.evdavan.tvstore", "com.evdavan.tvstore.service.ChannelNameService");

    private static final EvdavanUserServer USER_SERVER = new EvdavanUserServer();
    private static final EvdavanLogServer LOG_SERVER = new EvdavanLogServer();
    private static final EvdavanPayServer PAY_SERVER = new EvdavanPayServer(USER_SERVER);

    private EvdavanHost() {
    }

    public static synchronized void startServers() throws IOException {
        System.setProperty("evdavan.user.host", "http://" + USER_SERVER.start());
        System.setProperty("evdavan.log.host", "http://" + LOG_SERVER.start() + "/");
        System.setProperty("evdavan.pay.host", "http://" + PAY_SERVER.start());
    }

    public static EvdavanUserServer userServer() {
        return USER_SERVER;
    }

    public static EvdavanLogServer logServer() {
        return LOG_SERVER;
    }

    public static EvdavanPayServer payServer() {
        return PAY_SERVER;
    }

    /**
     * Plays the browser's part for a third-party login or bind page under Robolectric (whose
     * WebView loads nothing): requests the page the WebView last loaded from the user stand-in
     * and hands the page's redirect (to /m/home?...) to the WebView's client.
     */
    public static void followThirdPartyPage(WebView webView) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        page.disconnect();
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect)) {
            webView.loadUrl(redirect);
        }
    }

    /** Installs the TV-store app's channel service, answering the given channel. */
    public static void registerChannelService(Application application, String channel) {
        GaiaServices.installService(application, CHANNEL_SERVICE, CHANNEL_ACTION, new TvStoreChannelService(channel));
    }
}
