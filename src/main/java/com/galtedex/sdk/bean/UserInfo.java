/*
 * Keeps one shared user name, filled from the device accounts of one account type.
 */
package com.galtedex.sdk.bean;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import unnamed.PayLog;

/**
 * 
 * 功能:用户信息
 */
public class UserInfo {
	private static UserInfo instance = new UserInfo();
	private String userName;

	public static synchronized UserInfo getInstance() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * 帐户信息获取
	 * 
	 * @param context
	 */
	public void readUserName(Context context) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			// Each account name is split on commas, and the first part is taken only when there
			// are at least two parts and the second is not the literal text "null". When several
			// accounts match, the last one wins. When none match, the previous name is kept. Any
			// exception is logged and swallowed.
			Account account[] = accountManager.getAccountsByType("android.galtedex.user");
			for (Account a : account) {
				String[] temp = a.name.split(",");
				if (temp != null && temp.length > 1 && !"null".equals(temp[1])) {
					userName = temp[0];
				}
			}
		} catch (Exception e) {
			PayLog.logSensitive("获取账户信息异常");
		}
	}
}
