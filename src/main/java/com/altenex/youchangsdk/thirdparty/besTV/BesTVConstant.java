/*
 * Lazily created singleton that shares the BesTV services manager and wallet pay object between
 * the channel's classes. Initialize sets the manager, getUser reads it, and destroy clears both.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.bestv.ott.epay.pay.BestvWalletPay;
import com.bestv.ott.framework.BesTVServicesMgr;

public class BesTVConstant {
	private static BesTVConstant bc = null;
	
	private BesTVServicesMgr besTVServicesMgr;
	private BestvWalletPay bestvWalletPay;
	
	public static BesTVConstant getInstance(){
		if(bc == null)
			bc = new BesTVConstant();
		return bc;
	}

	public BesTVServicesMgr getBesTVServicesMgr() {
		return besTVServicesMgr;
	}

	public void setBesTVServicesMgr(BesTVServicesMgr besTVServicesMgr) {
		this.besTVServicesMgr = besTVServicesMgr;
	}

	public BestvWalletPay getBestvWalletPay() {
		return bestvWalletPay;
	}

	public void setBestvWalletPay(BestvWalletPay bestvWalletPay) {
		this.bestvWalletPay = bestvWalletPay;
	}
	
}
