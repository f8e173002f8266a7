/*
 * Process-wide holder shared by the init, login, payment and receiver code. It is a lazily created
 * singleton that keeps the SP id, the three market service interfaces, their ServiceConnections
 * and the billing receiver. Init stores the connections and the receiver. The connections fill in
 * the service fields when binding completes and set them to null on disconnect, so the service
 * getters return null before that.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.ServiceConnection;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.sylavia.android.market2.aidl.ServiceGetInfoAidl;

public class JSTelecomConstant {
	private static JSTelecomConstant jsc;

	public JSTelecomConstant() {
	}

	/**
	 * Creates the instance on the first call; the constructor is public, so other instances can be
	 * made, but the code here shares state only through this one.
	 */
	public static JSTelecomConstant getInstance() {
		if (jsc == null)
			jsc = new JSTelecomConstant();
		return jsc;
	}
	
	private final String SPID = "spS00054";

	public String getSPID() {
		return SPID;
	}
	
	private InAppQueryAidl queryInAppService;
	
	public InAppQueryAidl getQueryInAppService() {
		return queryInAppService;
	}

	public void setQueryInAppService(InAppQueryAidl queryInAppService) {
		this.queryInAppService = queryInAppService;
	}
	
	/**
	 * Null until the order service connects; payment calls orderRequest on it.
	 */
	private InAppOrderAidl buyInAppService;

	public InAppOrderAidl getBuyInAppService() {
		return buyInAppService;
	}

	public void setBuyInAppService(InAppOrderAidl buyInAppService) {
		this.buyInAppService = buyInAppService;
	}
	
	private ServiceGetInfoAidl getInfoService;
	
	public ServiceGetInfoAidl getGetInfoService() {
		return getInfoService;
	}

	public void setGetInfoService(ServiceGetInfoAidl getInfoService) {
		this.getInfoService = getInfoService;
	}
	
	private ServiceConnection buyInAppConn;

	public ServiceConnection getBuyInAppConn() {
		return buyInAppConn;
	}

	public void setBuyInAppConn(ServiceConnection buyInAppConn) {
		this.buyInAppConn = buyInAppConn;
	}
	
	private ServiceConnection queryInAppConn;

	public ServiceConnection getQueryInAppConn() {
		return queryInAppConn;
	}

	public void setQueryInAppConn(ServiceConnection queryInAppConn) {
		this.queryInAppConn = queryInAppConn;
	}
	
	private ServiceConnection getInfoConn;
	
	public ServiceConnection getGetInfoConn() {
		return getInfoConn;
	}

	public void setGetInfoConn(ServiceConnection getInfoConn) {
		this.getInfoConn = getInfoConn;
	}
	
	private BillingResultReceiver billingReceiver;
	
	public BillingResultReceiver getBillingReceiver() {
		return billingReceiver;
	}

	public void setBillingReceiver(BillingResultReceiver billingReceiver) {
		this.billingReceiver = billingReceiver;
	}
}
