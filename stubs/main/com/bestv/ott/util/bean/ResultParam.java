/*
 * Stand-in for the BesTV order result bean (com.bestv.ott.util.bean), a host SDK not in the tree.
 * Not part of the app.
 */
package com.bestv.ott.util.bean;

public class ResultParam {
	private final int returnCode;

	public ResultParam(int returnCode) {
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
