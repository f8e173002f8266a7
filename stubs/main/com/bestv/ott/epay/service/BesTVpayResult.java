/*
 * Stand-in for the BesTV wallet's top-up result (com.bestv.ott.epay.service), a host SDK not in the
 * tree: result "0" = request handled, transState "0" = paid. Not part of the app.
 */
package com.bestv.ott.epay.service;

public class BesTVpayResult {
	private final String result;
	private final String transState;

	public BesTVpayResult(String result, String transState) {
		this.result = result;
		this.transState = transState;
	}

	public String getResult() {
		return result;
	}

	public String getTransState() {
		return transState;
	}
}
