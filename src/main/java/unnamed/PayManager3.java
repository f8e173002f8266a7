package unnamed;

import android.app.Activity;

import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.listener.OnPayProcessListener;

public class PayManager3 {

	private static final PayManager3 instance = new PayManager3();
	private Activity activity;
	private OnPayProcessListener listener;

	public static synchronized PayManager3 getInstance() {
		return instance;
	}

	public void startPay(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
		this.activity = activity;
		this.listener = listener;
		UrlConfig.payMode = 0;
		PayManager2.getInstance().startPay(activity, listener, orderInfo);
	}

	public Activity getActivity() {
		return activity;
	}

	public void startPayAlternate(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
		this.activity = activity;
		this.listener = listener;
		UrlConfig.payMode = 1;
		PayManager2.getInstance().startPay(activity, listener, orderInfo);
	}

	public OnPayProcessListener getListener() {
		return listener;
	}
}
