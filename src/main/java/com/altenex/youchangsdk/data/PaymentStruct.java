/*
 * Holds one payment request: an integer price in yuan, a result notification URL and info text,
 * and the game's own order number, which payment and the HTTP reports read.
 */
package com.altenex.youchangsdk.data;

public class PaymentStruct {
	private int price; //支付金额，单位为元
	private String retUrl; //支付结果通知地址
	private String retInfo; //支付结果通知信息
	private String appOrderNo; //游戏订单号
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getRetUrl() {
		return retUrl;
	}
	public void setRetUrl(String retUrl) {
		this.retUrl = retUrl;
	}
	public String getRetInfo() {
		return retInfo;
	}
	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}
	public String getAppOrderNo() {
		return appOrderNo;
	}
	public void setAppOrderNo(String appOrderNo) {
		this.appOrderNo = appOrderNo;
	}
}
