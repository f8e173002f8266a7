/*
 * Stand-in for the Huan pay SDK's pay manager (tv.huan.sdk.pay2.jar), a host SDK not in the tree;
 * the Huan pay screen is not rebuilt. It keeps each order by its appSerialNo and answers it unpaid
 * (state 2) unless a test's own call paid the next order (state 1). Not part of the app.
 */
package tv.huan.sdk.pay2.jar;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HuanPayManager {
	private static HuanPayManager instance;
	private static final Map<String, Boolean> orders = new HashMap<String, Boolean>();
	private static Map<String, String> lastOrder;
	private static boolean payNext;
	private boolean released;

	public static synchronized HuanPayManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new HuanPayManager();
		}
		return instance;
	}

	/** A test's own call: the user pays the next order. */
	public static synchronized void payNextOrder() {
		payNext = true;
	}

	/** The parameters of the last order asked for, as the pay screen would read them. */
	public static synchronized Map<String, String> lastOrder() {
		return lastOrder;
	}

	public void pay(String param, HuanCallback callback) throws RemoteException {
		if (released) {
			throw new RemoteException("HuanPayManager destroyed");
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : param.split("&")) {
			int eq = pair.indexOf('=');
			params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		String appSerialNo = params.get("appSerialNo");
		if (appSerialNo == null || appSerialNo.isEmpty() || params.get("productPrice") == null) {
			callback.callback(2, "参数错误: " + param);
			return;
		}
		boolean paid;
		synchronized (HuanPayManager.class) {
			lastOrder = params;
			paid = payNext;
			payNext = false;
			orders.put(appSerialNo, paid);
		}
		callback.callback(paid ? 1 : 2, (paid ? "支付成功" : "订单未支付") + " appSerialNo=" + appSerialNo
				+ " productPrice=" + params.get("productPrice"));
	}

	public void payOrderState(String appSerialNo, String appPayKey, HuanCallback callback) {
		Boolean paid;
		synchronized (HuanPayManager.class) {
			paid = orders.get(appSerialNo);
		}
		if (paid == null) {
			callback.callback(2, "订单不存在 appSerialNo=" + appSerialNo);
		} else {
			callback.callback(paid ? 1 : 2, (paid ? "已支付" : "未支付") + " appSerialNo=" + appSerialNo);
		}
	}

	/** True when coming back from the pay screen; this stand-in shows none. */
	public boolean onResume() {
		return false;
	}

	public void destory() {
		released = true;
		synchronized (HuanPayManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
