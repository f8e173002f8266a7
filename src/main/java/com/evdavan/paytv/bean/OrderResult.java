/*
 * Immutable holder for the order id read from the server's create-order reply.
 */
package com.evdavan.paytv.bean;

/**
 * 支付服务器下单的结果
 */
public class OrderResult {

	private long orderId;

	public OrderResult(long orderId) {
		this.orderId = orderId;
	}

	public long getOrderId() {
		return orderId;
	}
}
