/*
 * Host part for the TV platform under Robolectric: starts the user and log stand-in servers
 * (once per JVM) and points evdavan.user.host / evdavan.log.host at them, and installs the
 * TV-store app's channel service. Call startServers() before the first SDK class loads.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;

public final class EvdavanHost {

    public static final String CHANNEL_ACTION = "com.evdavan.tvstore.service.IChannelName";
    public static final ComponentName CHANNEL_SERVICE =
            new ComponentName("com.evdavan.tvstore", "com.evdavan.tvstore.service.ChannelNameService");

    private static final EvdavanUserServer USER_SERVER = new EvdavanUserServer();
    private static final EvdavanLogServer LOG_SERVER = new EvdavanLogServer();

    private EvdavanHost() {
    }

    public static synchronized void startServers() throws IOException {
        System.setProperty("evdavan.user.host", "http://" + USER_SERVER.start());
        System.setProperty("evdavan.log.host", "http://" + LOG_SERVER.start() + "/");
    }

    public static EvdavanUserServer userServer() {
        return USER_SERVER;
    }

    public static EvdavanLogServer logServer() {
        return LOG_SERVER;
    }

    /** Installs the TV-store app's channel service, answering the given channel. */
    public static void registerChannelService(Application application, String channel) {
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(CHANNEL_SERVICE);
        shadowOf(application.getPackageManager()).addIntentFilterForService(CHANNEL_SERVICE, new IntentFilter(CHANNEL_ACTION));
        TvStoreChannelService binder = new TvStoreChannelService(channel);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(CHANNEL_ACTION).setComponent(CHANNEL_SERVICE), CHANNEL_SERVICE, binder);
    }
}
