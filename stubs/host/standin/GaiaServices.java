/*
 * The host's part for the box's billing and user services under Robolectric: installs them as
 * services of another app ("gaia.billing") answering their bind actions, hands their stand-in
 * binders (GaiaBillingService, GaiaUserService) to bindService, and plays the billing app's
 * purchase page back: its result goes to the onActivityResult of the Activity that started it.
 * Not part of the app.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public final class GaiaServices {
    private static GaiaBillingService billing;

    private GaiaServices() {
    }

    /** Registers fresh billing and user services (nothing paid yet) for this test's application. */
    public static void register() {
        billing = new GaiaBillingService();
        register("gaia.billing.InAppBillingService.BIND", GaiaBillingService.SERVICE, billing);
        register("gaia.billing.UserService.BIND", GaiaUserService.SERVICE, new GaiaUserService());
    }

    private static void register(String action, String service, IBinder binder) {
        installService(RuntimeEnvironment.getApplication(), new ComponentName(GaiaBillingService.PACKAGE, service), action, binder);
    }

    /** Installs name as another app's service answering action; bindService to it hands out binder. */
    static void installService(Application app, ComponentName name, String action, IBinder binder) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setComponent(name), name, binder);
    }

    /** A test's own call: the purchase page answers paid for this product from now on. */
    public static void markPaid(String productId) {
        billing.markPaid(productId);
    }

    /**
     * Plays the purchase page that activity started: the page's result reaches the activity's
     * onActivityResult. Returns false when the activity started no page.
     */
    public static boolean playPurchasePage(Activity activity) {
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        if (page == null || !GaiaBillingService.PAGE.equals(page.intent.getComponent().getClassName())) {
            return false;
        }
        Intent result = billing.purchasePage(page.intent);
        int resultCode = result.getIntExtra("RESPONSE_CODE", 6) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(activity).receiveResult(page.intent, resultCode, result);
        return true;
    }
}
