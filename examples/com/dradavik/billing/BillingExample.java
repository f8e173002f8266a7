package com.dradavik.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradavik.user.GetApplicationUserIdResponse;
import com.dradavik.user.UserManager;
import com.dradavik.user.UserObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.BillingHostActivity;
import standin.GaiaServices;

/**
 * The box billing and user client against the box's stand-in services: prepare, supported kinds,
 * product details, a purchase of -Dbilling.product (answered unpaid), and the application user id.
 * Prints each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
	/**
	 * A blocking queue, so callbacks can add to it whichever thread they run on while print polls
	 * it.
	 */
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@Test
	public void run() throws Exception {
		// The same id is used for both the details request and the purchase.
		String productId = System.getProperty("billing.product", "00000006");
		GaiaServices.register();
		// This activity is the observers' context and the one the purchase page is started from.
		Activity activity = Robolectric.buildActivity(BillingHostActivity.class).setup().get();

		BillingObserver observer = new BillingObserver(activity) {
			@Override
			public void onBillingPrepared(Boolean bSuccess) {
				events.add("onBillingPrepared " + bSuccess);
			}

			@Override
			public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse r) {
				events.add("onIsBillingSupportedResponse code=" + r.getResponseCode() + " supported=" + r.isBillingSupported()
						+ " consumable=" + r.isConsumableBillingSupported() + " nonconsumable=" + r.isNonConsumableBillingSupported()
						+ " subscription=" + r.isSubscriptionBillingSupported());
			}

			@Override
			public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse r) {
				String s = "onGetProductsDetailsResponse code=" + r.getResponseCode();
				// Only the map's values are printed; an empty map leaves just the response code on
				// the line.
				for (Product p : r.getProducts().values()) {
					s += " [" + p.getProductId() + " " + p.getTitle() + " price=" + p.getPrice() + " " + p.getPriceCurrency() + "]";
				}
				events.add(s);
			}

			@Override
			public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse r) {
				// Prints "receipt=null" when the response carries no receipt, as with an unpaid
				// answer.
				events.add("onPurchaseProductResponse code=" + r.getResponseCode() + " receipt="
						+ (r.getReceipt() == null ? null : r.getReceipt().getPurchaseToken()));
			}
		};
		// Registering binds the billing service; the outcome arrives in onBillingPrepared, which
		// the next print takes.
		BillingManager.registerObserver(observer);
		print();
		BillingManager.isBillingSupported();
		print();
		BillingManager.getProductsDetails(new String[] {productId});
		print();
		// Empty extra params, client type 2 and "example" as extra info; the response arrives only
		// after the page has been played.
		BillingManager.purchaseProduct(activity, productId, "", 2, "example");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("purchase page started: " + GaiaServices.playPurchasePage(activity));
		print();
		// Unregistering here detaches the billing observer before the user part starts.
		BillingManager.unregisterObserver(observer);

		UserManager userManager = new UserManager();
		UserObserver userObserver = new UserObserver(activity) {
			@Override
			public void onUserPrepared(boolean success) {
				events.add("onUserPrepared " + success);
			}

			@Override
			public void onGetApplicationUserId(GetApplicationUserIdResponse r) {
				events.add("onGetApplicationUserId code=" + r.getResponseCode() + " requestId=" + r.getRequestId()
						+ " applicationUserId=" + r.getApplicationUserId());
			}
		};
		// Registering binds the user service; the next print expects onUserPrepared.
		userManager.registerObserver(userObserver);
		print();
		// The returned request id can be matched against the requestId printed in the later
		// onGetApplicationUserId line.
		System.out.println("getApplicationUserId request " + userManager.getApplicationUserId());
		print();
		userManager.unregisterObserver(userObserver);
	}

	// 等待下一个回调并打印
	private void print() throws InterruptedException {
		// 500 polls of up to 10 ms each give about 5 s of waiting, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			// Idling each round delivers callbacks posted to the main thread; without it they
			// would stay queued and never reach the events queue.
			shadowOf(Looper.getMainLooper()).idle();
			String event = events.poll(10, TimeUnit.MILLISECONDS);
			if (event != null) {
				System.out.println(event);
				return;
			}
		}
		// Nothing is consumed on a timeout, so a late callback is printed by the next print call
		// instead.
		System.out.println("(no callback)");
	}
}
