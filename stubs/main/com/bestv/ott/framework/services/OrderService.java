/*
 * Stand-in for the BesTV order service (com.bestv.ott.framework.services), a host SDK not in the
 * tree. auth: 0 when a box user is signed in and the request names its service, else 1. order:
 * 2 (paid) when the user's wallet balance covers it, 3 (balance too low) otherwise, 1 for a bad
 * request. The product's price is kept by BesTV's backend, not here: a balance above zero pays one
 * order and is spent by it. The balance is 0 until the wallet stand-in's top-up is paid through a
 * test's own call. Not part of the app.
 */
package com.bestv.ott.framework.services;

import com.bestv.ott.framework.BesTVServicesMgr;
import com.bestv.ott.util.bean.ResultParam;
import com.bestv.ott.util.bean.SubsParam;

public class OrderService {
	private static int balance;
	private final BesTVServicesMgr servicesMgr;

	private OrderService(BesTVServicesMgr servicesMgr) {
		this.servicesMgr = servicesMgr;
	}

	public static OrderService getInstance(BesTVServicesMgr servicesMgr) {
		return new OrderService(servicesMgr);
	}

	/** Credits the signed-in user's balance, in fen (called by the wallet on a paid top-up). */
	public static synchronized void topUp(int fen) {
		balance += fen;
	}

	public ResultParam auth(SubsParam subsParam) {
		boolean ok = servicesMgr.getUserID() != null && subsParam.getServiceCodes() != null;
		return new ResultParam(ok ? 0 : 1);
	}

	public ResultParam order(SubsParam subsParam) {
		if (servicesMgr.getUserID() == null || subsParam.getProductCode() == null) {
			return new ResultParam(1);
		}
		synchronized (OrderService.class) {
			if (balance <= 0) {
				return new ResultParam(3);
			}
			balance = 0;
			return new ResultParam(2);
		}
	}
}
