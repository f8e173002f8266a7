/*
 * One purchase-history entry, built from one element of the records reply.
 */
package com.evdavan.paytv.bean;

import org.json.JSONObject;

/**
 * 一条消费记录
 */
public class PayRecord {

	private String orderNo;
	/** 下单时间，毫秒 */
	private long makeOrderTime;
	private String gameName;
	/** 金额，分 */
	private int price;
	private String payTypeName;
	/** 0、3 未支付；1 已支付，按充值状态区分；2 已完成 */
	private int payStatus;
	/**
	 * Stored as received; no meaning is applied to it here.
	 */
	private int chargeStatus;

	/**
	 * Every field is read with an opt method, so a missing key gives "" or 0 instead of throwing.
	 * For example, {"orderNo":"A1"} yields price 0 and payStatus 0.
	 */
	public PayRecord(JSONObject json) {
		orderNo = json.optString("orderNo");
		makeOrderTime = json.optLong("makeOrderTime");
		gameName = json.optString("gameName");
		price = json.optInt("price");
		payTypeName = json.optString("payTypeName");
		payStatus = json.optInt("payStatus");
		chargeStatus = json.optInt("chargeStatus");
	}

	public String getOrderNo() {
		return orderNo;
	}

	public long getMakeOrderTime() {
		return makeOrderTime;
	}

	public String getGameName() {
		return gameName;
	}

	public int getPrice() {
		return price;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public int getChargeStatus() {
		return chargeStatus;
	}
}
