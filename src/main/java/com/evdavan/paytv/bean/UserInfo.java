/*
 * Mutable holder for a pay user's id and token, which are 0 and null until set; nothing here
 * checks them.
 */
package com.evdavan.paytv.bean;

/**
 * 支付用户：用户id和token
 */
public class UserInfo {

	private int userId;
	private String userToken;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
