/*
 * Parses the billing service's purchase JSON into a Receipt, keeping only its purchaseToken and
 * the signature exactly as passed in.
 */
package com.dradavik.billing;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 购买凭据类
 * <p>详细描述:解析计费服务返回的购买数据(PURCHASE_DATA)及其签名</p>
 */
public class Receipt {
	/**
	 * Fills q in place. It returns false for a null q or jsons, or when parsing or the
	 * purchaseToken lookup throws JSONException; in those cases q keeps its earlier values.
	 */
	static Boolean build(String jsons, String signature, Receipt q) {
		if (q == null || jsons == null)
			return false;

		Log.e("", "receipt build jsons = " + jsons);
		try {
			JSONTokener mTokener = new JSONTokener(jsons);
			JSONObject mJSONObject = (JSONObject) mTokener.nextValue();
			q.mPurchaseToken = mJSONObject.getString("purchaseToken");
			q.mSignature = signature;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	String mPurchaseToken = "";
	String mSignature = "";
}
