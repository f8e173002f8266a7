/*
 * Checks BillingManager's prepare, supported kinds, product details, purchase, owned purchases,
 * consume and unregister calls against box services registered through GaiaServices. prepare
 * builds a host activity and registers an observer that adds each callback's argument to one
 * queue, and next polls that queue, so every call is followed by reading its answer in order.
 * purchase starts a purchase and plays the purchase page on the activity before reading the
 * answer. After each test the observer is unregistered.
 */
package com.dradavik.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.altenex.youchangsdk.OperatorSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;

import standin.BillingHostActivity;
import standin.GaiaServices;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Holds callback arguments in arrival order; each BillingManager call here is followed by
     * taking exactly one of them.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private Activity activity;
    private BillingObserver observer;

    /** Registers an observer that queues every callback's argument; returns onBillingPrepared's. */
    private Object prepare(boolean withServices) {
        if (withServices) {
            // Registers the box services only when asked, so preparesFalseWhenNoServiceAnswers
            // sees onBillingPrepared with false.
            GaiaServices.register();
        }
        activity = Robolectric.buildActivity(BillingHostActivity.class).setup().get();
        observer = new BillingObserver(activity) {
            @Override public void onBillingPrepared(Boolean ok) { events.add(ok); }
            @Override public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse r) { events.add(r); }
            @Override public void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse r) { events.add(r); }
            @Override public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse r) { events.add(r); }
            @Override public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse r) { events.add(r); }
            @Override public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse r) { events.add(r); }
        };
        BillingManager.registerObserver(observer);
        // Registering the observer leads to onBillingPrepared, whose Boolean is the first queued
        // event.
        return next();
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        // await polls until poll returns non-null; the unchecked cast takes its type from the
        // caller, so a wrong type fails with ClassCastException where the value is used.
        return (T) OperatorSetup.await(events::poll);
    }

    private BillingResponse.PurchaseProductResponse purchase(String productId) {
        // Only the product id varies; the other arguments are the same for every purchase in these
        // tests.
        BillingManager.purchaseProduct(activity, productId, "", 2, "test");
        // Plays the purchase page that purchaseProduct opens; its outcome depends on whether the
        // product was marked paid.
        GaiaServices.playPurchasePage(activity);
        return next();
    }

    @After
    public void release() {
        BillingManager.unregisterObserver(observer);
    }

    @Test
    public void preparesAndAnswersSupportedKinds() throws Exception {
        assertEquals(true, prepare(true));
        BillingManager.isBillingSupported();
        BillingResponse.IsBillingSupportedResponse supported = next();
        assertEquals(0, supported.getResponseCode());
        assertTrue(supported.isBillingSupported());
        assertTrue(supported.isConsumableBillingSupported());
    }

    @Test
    public void preparesFalseWhenNoServiceAnswers() throws Exception {
        assertEquals(false, prepare(false));
    }

    @Test
    public void productDetailsPriceKnownIdsAndLeaveOutUnknownOnes() throws Exception {
        prepare(true);
        BillingManager.getProductsDetails(new String[] {"00000006", "gold"});
        BillingResponse.GetProductsDetailsResponse details = next();
        assertEquals(0, details.getResponseCode());
        // Product 00000006 is priced at 6.0, while the unknown id gold is left out of the map
        // instead of failing the whole call.
        assertEquals(6.0f, details.getProducts().get("00000006").getPrice(), 0);
        assertFalse(details.getProducts().containsKey("gold"));
    }

    @Test
    public void unpaidPurchaseIsAnsweredWithoutReceipt() throws Exception {
        prepare(true);
        BillingResponse.PurchaseProductResponse response = purchase("00000006");
        // Without markPaid the purchase comes back as a user cancel with no receipt.
        assertEquals(BillingResponse.BILLING_RESPONSE_RESULT_USER_CANCELED, response.getResponseCode());
        assertNull(response.getReceipt());
    }

    @Test
    public void unknownProductIsRefusedWithoutPage() throws Exception {
        prepare(true);
        assertEquals(BillingResponse.BILLING_RESPONSE_RESULT_INVALID_PRODUCT, purchase("gold").getResponseCode());
        // An unknown product is refused before any purchase page is started for result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumedOnce() throws Exception {
        prepare(true);
        // Marking 00000010 paid first makes the purchase page end in OK with a receipt.
        GaiaServices.markPaid("00000010");
        BillingResponse.PurchaseProductResponse paid = purchase("00000010");
        assertEquals(BillingResponse.BILLING_RESPONSE_RESULT_OK, paid.getResponseCode());
        String token = paid.getReceipt().getPurchaseToken();

        BillingManager.getPurchases(2, 0, 10);
        BillingResponse.GetPurchasesResponse owned = next();
        // getPurchases(2, 0, 10) lists one owned receipt, whose token is the one from the
        // purchase.
        assertEquals(1, owned.getTotalProductsCount());
        assertEquals(token, owned.getReceipts().get(0).getPurchaseToken());

        BillingManager.consumePurchase(token);
        assertEquals(BillingResponse.BILLING_RESPONSE_RESULT_OK, this.<BillingResponse>next().getResponseCode());
        // A second consume of the same token answers product not owned, and the owned list is then
        // empty.
        BillingManager.consumePurchase(token);
        assertEquals(BillingResponse.BILLING_RESPONSE_RESULT_PRODUCT_NOT_OWNED, this.<BillingResponse>next().getResponseCode());
        BillingManager.getPurchases(2, 0, 10);
        assertEquals(0, this.<BillingResponse.GetPurchasesResponse>next().getReceipts().size());
    }

    @Test
    public void releaseUnbindsTheService() throws Exception {
        prepare(true);
        assertTrue(BillingManager.unregisterObserver(observer));
        // Unregistering the observer must return true and leave no service connection bound.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
