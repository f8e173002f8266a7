/*
 * Plain holder for the operator account and token that a channel's getUser fills in and hands to
 * UserHandle; unset fields stay null.
 */
package com.altenex.youchangsdk.data;

public class Account {
	private String userAccount; //运营商用户账号
	private String userToken; //运营商用户令牌
	
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
