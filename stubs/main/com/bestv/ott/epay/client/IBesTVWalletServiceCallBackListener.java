/*
 * Stand-in for the BesTV wallet's result listener (com.bestv.ott.epay.client), a host SDK not in
 * the tree. Not part of the app.
 */
package com.bestv.ott.epay.client;

import com.bestv.ott.epay.service.BesTVpayResult;

public interface IBesTVWalletServiceCallBackListener {
	void getResult(BesTVpayResult result);
}
