/*
 * The host's part for the QR pay SDK (com.galtedex.sdk) under Robolectric: the user-centre app
 * (package com.galtedex.usercount with a launcher activity, holding the signature permission it defines,
 * com.galtedex.user.permission.ACCOUNT_BACK; its account "<user>,<ticket>" of type android.galtedex.user; its
 * broadcast com.galtedex.user.account.back, sent as that app) and the pay-order server stand-in (started once;
 * galtedex.host points at it over http on the loopback). Not part of the app.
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
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;

public class GaltedexHost {
    public static final String USER_CENTRE_PACKAGE = "com.galtedex.usercount";
    public static final String ACCOUNT_PERMISSION = "com.galtedex.user.permission.ACCOUNT_BACK";
    private static GaltedexPayServer payServer;

    /** Installs the user-centre app with a launcher activity; it defines the account permission and holds it. */
    public static void installUserCentre() {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = USER_CENTRE_PACKAGE;
        PermissionInfo permission = new PermissionInfo();
        permission.name = ACCOUNT_PERMISSION;
        permission.packageName = USER_CENTRE_PACKAGE;
        permission.protectionLevel = PermissionInfo.PROTECTION_SIGNATURE;
        info.permissions = new PermissionInfo[] {permission};
        info.requestedPermissions = new String[] {ACCOUNT_PERMISSION};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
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

    /** Sends the user-centre app's broadcast after a login, as that app, and lets the main looper deliver it. */
    public static void sendAccountBack() {
        try {
            app().createPackageContext(USER_CENTRE_PACKAGE, 0).sendBroadcast(new Intent("com.galtedex.user.account.back"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the user-centre app is not installed", e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the pay-order server once and points galtedex.host at it; call before the first SDK call. */
    public static synchronized GaltedexPayServer startPayServer() throws IOException {
        if (payServer == null) {
            payServer = new GaltedexPayServer();
            System.setProperty("galtedex.host", "http://" + payServer.start());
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
