/*
 * Stand-in for the BesTV wallet pay (com.bestv.ott.epay.pay), a host SDK not in the tree; the
 * wallet's pay screen is not rebuilt. A top-up answers its listener unpaid (result "0",
 * transState "1") unless a test's own call paid the next top-up; a paid top-up credits the order
 * service's balance. Not part of the app.
 */
package com.bestv.ott.epay.pay;

import android.app.Activity;

import com.bestv.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.bestv.ott.epay.service.BesTVpayResult;
import com.bestv.ott.framework.services.OrderService;

import java.util.HashMap;
import java.util.Map;

public class BestvWalletPay {
	private static boolean payNext;
	private final Map<String, IBesTVWalletServiceCallBackListener> listeners = new HashMap<String, IBesTVWalletServiceCallBackListener>();

	/** A test's own call: the user pays the next top-up. */
	public static synchronized void payNextTopUp() {
		payNext = true;
	}

	public void rechargePay(String packageName, IBesTVWalletServiceCallBackListener listener, String amountFen, Activity activity) {
		listeners.put(packageName, listener);
		int fen;
		try {
			fen = Integer.parseInt(amountFen);
		} catch (NumberFormatException e) {
			fen = 0;
		}
		boolean paid;
		synchronized (BestvWalletPay.class) {
			paid = payNext && fen > 0;
			payNext = false;
		}
		BesTVpayResult result = new BesTVpayResult(fen > 0 ? "0" : "1", paid ? "0" : "1");
		if (paid) {
			OrderService.topUp(fen);
		}
		IBesTVWalletServiceCallBackListener registered = listeners.get(packageName);
		if (registered != null) {
			registered.getResult(result);
		}
	}

	public void unregisterCallback(String packageName, IBesTVWalletServiceCallBackListener listener) {
		if (listeners.get(packageName) == listener) {
			listeners.remove(packageName);
		}
	}

	public void disconnectService() {
		listeners.clear();
	}
}
