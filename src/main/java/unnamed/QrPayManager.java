/*
 * Process-wide singleton that starts a payment through PayController after storing the activity
 * and listener for later lookup. The two start methods differ only in the global UrlConfig.payMode
 * they set, 0 or 1, before delegating.
 */
package unnamed;

import android.app.Activity;

import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.listener.OnPayProcessListener;

public class QrPayManager {

	private static final QrPayManager instance = new QrPayManager();
	/**
	 * Holds the most recent caller's activity, since each start call overwrites it.
	 */
	private Activity activity;
	private OnPayProcessListener listener;

	public static synchronized QrPayManager getInstance() {
		return instance;
	}

	public void startPay(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
		this.activity = activity;
		this.listener = listener;
		UrlConfig.payMode = 0;
		PayController.getInstance().startPay(activity, listener, orderInfo);
	}

	public Activity getActivity() {
		return activity;
	}

	public void startPayAlternate(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
		this.activity = activity;
		this.listener = listener;
		UrlConfig.payMode = 1;
		PayController.getInstance().startPay(activity, listener, orderInfo);
	}

	public OnPayProcessListener getListener() {
		return listener;
	}
}
