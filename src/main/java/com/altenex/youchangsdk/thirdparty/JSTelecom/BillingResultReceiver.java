/*
 * Receives the market's billing-result broadcast and turns it into a PayHandle callback. Before
 * each purchase the payment code stores the handle, payment data and SDK order number on this
 * shared registered receiver, so a result is reported with the values set most recently. When the
 * result's code is "0", it reports the finish stage to the server and then signals success.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BillingResultReceiver extends BroadcastReceiver {
	public static final String INAPP_BILLING = "com.sylavia.android.market2.billing.IN_APP_NOTIFY";
	public static final String BILLINGRESULT = "BILLINGRESULT";
	private PayHandle payHandle;
	private PaymentStruct paymentStruct;
	private String spOrder;
	
	public void setPayHandle(PayHandle _payHandle){
		payHandle = _payHandle;
	}
	
	public void setPaymentStruct(PaymentStruct _paymentStruct){
		paymentStruct = _paymentStruct;
	}
	
	public void setSpOrder(String spOrder){
		this.spOrder = spOrder;
	}
    @Override
    public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(INAPP_BILLING)) {
			// The result is a JSON string in this extra; a missing or empty one is reported as
			// failure at once.
			String billingResult = intent.getStringExtra(BILLINGRESULT);
			if (TextUtils.isEmpty(billingResult)) {
				payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:INAPP_BILLING Error Result = NULL");
			} else {
				try {

					JSONTokener jsonTokener = new JSONTokener(billingResult);
					JSONObject jsonResult = (JSONObject) jsonTokener.nextValue();

					// A missing code field or malformed JSON throws into the catch, which only
					// prints the trace, so no callback runs in that case.
					if (jsonResult.getString("code").equals("0")) {
						
						HttpServer.sendHttpPay(HttpConstant.PAY_FINISH, spOrder, paymentStruct);
						payHandle.onHandle(ResultTag.SUCCESS, "success");
					} else {
						payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:--> BILLINGRESULT = "+billingResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
    }
}
