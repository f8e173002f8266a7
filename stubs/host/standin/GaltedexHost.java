/*
 * The host's part for the QR pay SDK (com.galtedex.sdk) under Robolectric: the user-centre app
 * (package com.galtedex.usercount with a launcher activity, its account "<user>,<ticket>" of type
 * android.galtedex.user, its broadcast com.galtedex.user.account.back) and the pay-order server stand-in
 * (started once; galtedex.host points at it). Not part of the app.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;

public class GaltedexHost {
    public static final String USER_CENTRE_PACKAGE = "com.galtedex.usercount";
    private static GaltedexPayServer payServer;

    /** Installs the user-centre app with a launcher activity. */
    public static void installUserCentre() {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = USER_CENTRE_PACKAGE;
        packageManager.installPackage(info);
        ComponentName login = new ComponentName(USER_CENTRE_PACKAGE, USER_CENTRE_PACKAGE + ".LoginActivity");
        packageManager.addActivityIfNotPresent(login);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(login, launcher);
    }

    /** Adds the account the user-centre app keeps after a login: name "<user>,<ticket>". */
    public static void addAccount(String user, String ticket) {
        shadowOf(AccountManager.get(app())).addAccount(new Account(user + "," + ticket, "android.galtedex.user"));
    }

    /** Sends the user-centre app's broadcast after a login and lets the main looper deliver it. */
    public static void sendAccountBack() {
        app().sendBroadcast(new Intent("com.galtedex.user.account.back"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the pay-order server once and points galtedex.host at it; call before the first SDK call. */
    public static synchronized GaltedexPayServer startPayServer() throws IOException {
        if (payServer == null) {
            payServer = new GaltedexPayServer();
            System.setProperty("galtedex.host", payServer.start());
        }
        return payServer;
    }

    /** Marks the order paid on the pay-order server; false while it holds no such order. */
    public static boolean markPaid(String appOrderId) throws IOException {
        return startPayServer().markPaid(appOrderId);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
