/*
 * Starts a purchase through the market's order service. It maps the price to a fixed product ID,
 * builds the JSON order request and makes an SDK order number. It then sets the shared billing
 * receiver's handle, payment data and order number, reports the start to the server and calls
 * orderRequest. The final result arrives later through BillingResultReceiver; the only result
 * reported here is the failure when orderRequest returns 0.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JSTelecomPayMent extends PayMent {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(PaymentStruct _paymentStruct, PayHandle _payHandle) {

		String itemID;
		// Only prices 1, 5, 10, 20 and 50 are accepted; any other price fails at once, with no
		// server report and no order request.
		if (_paymentStruct.getPrice() == 1) {
			itemID = "productIDI1000000000000000000062";
		} else if (_paymentStruct.getPrice() == 5) {
			itemID = "productIDI1100000000000000000063";
		} else if (_paymentStruct.getPrice() == 10) {
			itemID = "productIDI1200000000000000000064";
		} else if (_paymentStruct.getPrice() == 20) {
			itemID = "productIDI1300000000000000000065";
		} else if (_paymentStruct.getPrice() == 50) {
			itemID = "productIDI1400000000000000000066";
		} else {
			_payHandle.onHandle(ResultTag.FAIL,"错误的支付金额:" + _paymentStruct.getPrice());
			return;
		}

		Calendar c = Calendar.getInstance();

		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String sysDatetime = dateformat1.format(c.getTime());

		// Built the same way as in login: SP id, 14-digit timestamp, five zeros, epoch
		// milliseconds.
		String transactionID = JSTelecomConstant.getInstance().getSPID() + sysDatetime + "00000"
				+ System.currentTimeMillis();
		
		JSONObject req = new JSONObject();
		try {
			req.put("APIversion", "1");
			req.put("APPUserName", AlteNexSDK.getUserAccount());
			req.put("packageName", AlteNexSDK.getPackageName());
			req.put("productID", itemID);
			req.put("SPID", JSTelecomConstant.getInstance().getSPID());
			req.put("SPPayload", "");
			req.put("productOrderDescription", AlteNexSDK.getGameName()+_paymentStruct.getPrice() + "元消费");
			req.put("productType", 0);
			req.put("timestamp", sysDatetime);
			req.put("transactionID", transactionID);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		// The order number is the same instant formatted to milliseconds, 17 digits, followed by
		// three random decimal digits, so it is 20 digits long, the last three being for example
		// 472.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = dateformat.format(c.getTime());
		String random = "";
		for(int i=0;i<3;i++){
			random += String.valueOf((int)(Math.random()*10));
		}
		String orderNoString = timeStamp+random;
		
		// 设置订单号和支付回调
		JSTelecomConstant.getInstance().getBillingReceiver().setPayHandle(_payHandle);
		JSTelecomConstant.getInstance().getBillingReceiver().setPaymentStruct(_paymentStruct);
		JSTelecomConstant.getInstance().getBillingReceiver().setSpOrder(orderNoString);
		
		// The receiver is set up before orderRequest so a result broadcast finds these values; the
		// start report runs on its own thread and is not awaited.
		HttpServer.sendHttpPay(HttpConstant.PAY_START, orderNoString, _paymentStruct);
		
		try {
			// The order service is null until its bind connects.
			int rt = JSTelecomConstant.getInstance().getBuyInAppService().orderRequest(req.toString());

			if (rt == 0) {
				_payHandle.onHandle(ResultTag.FAIL, "订单申请失败orderRequest error");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}
}
