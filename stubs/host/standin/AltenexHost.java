/*
 * Host part of the aggregator's stand-ins under Robolectric: starts the backend and points the
 * setting altenex.server at it, installs the telecom market app's services as another app's,
 * sets the device accounts the operators read, and pays
 * the next Huan, telecom or BesTV wallet order (a test's own call). Not part of the app.
 */
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;

import com.bestv.ott.epay.pay.BestvWalletPay;
import com.bestv.ott.framework.BesTVServicesMgr;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.sylavia.android.market2.aidl.ServiceGetInfoAidl;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.jar.HuanPayManager;

public final class AltenexHost {
    private static AltenexBackend backend;

    private AltenexHost() {
    }

    /** Starts the backend once and sets altenex.server to it (before HttpConstant loads). */
    public static synchronized AltenexBackend startBackend() throws IOException {
        if (backend == null) {
            backend = new AltenexBackend();
            System.setProperty("altenex.server", "http://" + backend.start() + "/");
        }
        return backend;
    }

    /** Installs the market app's three services, each answering its action (the AIDL name). */
    public static void installTelecomMarket() {
        Application app = RuntimeEnvironment.getApplication();
        register(app, InAppOrderAidl.class.getName(), new TelecomMarket.OrderService(app));
        register(app, InAppQueryAidl.class.getName(), new TelecomMarket.QueryService());
        register(app, ServiceGetInfoAidl.class.getName(), new TelecomMarket.InfoService());
    }

    private static void register(Application app, String action, IBinder binder) {
        GaiaServices.installService(app, new ComponentName(TelecomMarket.PACKAGE, action + "Service"), action, binder);
    }

    public static void setTelecomUser(String name) {
        TelecomMarket.setUser(name);
    }

    public static void payTelecomNextOrder() {
        TelecomMarket.payNextOrder();
    }

    /** The device's Huan account; deviceNum "000" or a null huanId: none. */
    public static void setHuanAccount(String deviceNum, String huanId) {
        HuanUserAuth.setDeviceAccount(deviceNum, huanId);
    }

    public static void payHuanNextOrder() {
        HuanPayManager.payNextOrder();
    }

    /** The box user signed in on the BesTV box (null = none). */
    public static void setBesTVUser(String userId) {
        BesTVServicesMgr.setBoxUser(userId);
    }

    public static void payBesTVNextTopUp() {
        BestvWalletPay.payNextTopUp();
    }
}
