/*
 * Holds the fields an app supplies for one order, all as strings, with plain getters and setters.
 * No checking, parsing or formatting happens here, so an amount or a signature is stored exactly
 * as given.
 */
package com.galtedex.sdk.bean;

/**
 * 
 * <p>
 * 功能:订单bean<br/>
 * </p>
 */
public class OrderInfo {
	private String appId; // 应用编号
	private String appOrderId; // 应用订单号标识
	private String appOrderTitle; // 订单标题
	private String appOrderDesc;  // 订单描述
	/**
	 * Kept as a string; this class does no numeric parsing or range check on it.
	 */
	private String payMoney; // 支付金额
	private String payResultNotifyUrl; // APP的支付结果通知地址
	private String retInfo; // APP的返回信息
	private String signature; // 签名

	/**
	 * Every field starts as null, so any getter returns null until its setter has been called.
	 */
	public OrderInfo() {
		appId = null;
		appOrderId = null;
		appOrderTitle = null;
		appOrderDesc = null;
		payMoney = null;
		payResultNotifyUrl = null;
		retInfo = null;
		signature = null;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppOrderDesc() {
		return appOrderDesc;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public String getAppOrderTitle() {
		return appOrderTitle;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getPayResultNotifyUrl() {
		return payResultNotifyUrl;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public String getSignature() {
		return signature;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppOrderDesc(String appOrderDesc) {
		this.appOrderDesc = appOrderDesc;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public void setAppOrderTitle(String appOrderTitle) {
		this.appOrderTitle = appOrderTitle;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setPayResultNotifyUrl(String payResultNotifyUrl) {
		this.payResultNotifyUrl = payResultNotifyUrl;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
