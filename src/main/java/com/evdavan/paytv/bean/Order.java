/*
 * Mutable holder for a game order, filled through setters. It does no validation, so strings left
 * unset stay null and numbers stay 0.
 */
package com.evdavan.paytv.bean;

/**
 * 游戏下的订单：游戏方订单号、价格（分）、商品描述、服务器编号、扩展信息
 */
public class Order {

	/** 游戏方订单号，setOrderNo 写入，getOrder 读出 */
	private String orderNo;
	/**
	 * Stored as a whole number of the smallest currency unit, so fractional amounts cannot be
	 * held.
	 */
	private int price;
	private String description;
	private int serverId;
	private String ext;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrder() {
		return orderNo;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
