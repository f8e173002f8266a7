/*
 * Turns the game's PaymentStruct into a signed OrderInfo, reports the start to the server, hands
 * the order to pay() and maps the platform's result code onto the PayHandle. One timestamp order
 * number ties together the start report, the platform order and the finish report. Subclasses
 * replace only pay().
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import android.annotation.SuppressLint;

import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.listener.OnPayProcessListener;
import com.galtedex.sdk.platform.GaltedexPlatform;
import com.galtedex.sdk.util.MD5Util;
import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WangXunPayMent extends PayMent {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(final PaymentStruct _paymentStruct, final PayHandle _payHandle) {
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A 17-digit order number with millisecond precision; two payments in the same millisecond
		// get the same number.
		final String orderNoString = format.format(rightNow.getTime());
		
		// 订单信息，支付金额单位为分
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setAppId("" + AlteNexSDK.getAppId());
		orderInfo.setAppOrderId(orderNoString);
		// Title and description are the same text, game name plus the price in yuan, e.g. "麻将6元消费"
		// for a price of 6.
		orderInfo.setAppOrderTitle(AlteNexSDK.getGameName() + _paymentStruct.getPrice() + "元消费");
		orderInfo.setAppOrderDesc(AlteNexSDK.getGameName() + _paymentStruct.getPrice() + "元消费");
		// Yuan to fen: a price of 6 becomes "600".
		orderInfo.setPayMoney("" + _paymentStruct.getPrice() * 100);
		orderInfo.setPayResultNotifyUrl(_paymentStruct.getRetUrl());
		orderInfo.setRetInfo(_paymentStruct.getRetInfo());
		// Signing comes last, after every signed field has been set.
		orderInfo.setSignature(sign(orderInfo));
		
		// The start report goes out before paying; a failed payment never gets a finish report.
		HttpServer.sendHttpPay(HttpConstant.PAY_START, orderNoString, _paymentStruct);
		pay(orderInfo, new OnPayProcessListener() {
			@Override
			public void onFinishPayListener(String code, String message, String data) {
				// Success.equals(code) also treats a null code as failure instead of throwing.
				if (Success.equals(code)) {
					HttpServer.sendHttpPay(HttpConstant.PAY_FINISH, orderNoString, _paymentStruct);
					_payHandle.onHandle(ResultTag.SUCCESS, "success");
				} else {
					// The failure message is the platform message followed by ":" and the code.
					_payHandle.onHandle(ResultTag.FAIL, message + ":" + code);
				}
			}
		});
	}
	
	/**
	 * The one step subclasses override to send the same signed order elsewhere.
	 */
	protected void pay(OrderInfo orderInfo, OnPayProcessListener listener) {
		GaltedexPlatform.getInstance().payOrder(AlteNexSDK.getGameActivity(), listener, orderInfo);
	}
	
	// 签名：订单参数按键名排序拼接后取MD5
	private String sign(OrderInfo orderInfo) {
		// All seven order fields that payMent sets are signed, appId included.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", orderInfo.getAppId());
		params.put("appOrderId", orderInfo.getAppOrderId());
		params.put("appOrderTitle", orderInfo.getAppOrderTitle());
		params.put("appOrderDesc", orderInfo.getAppOrderDesc());
		params.put("payMoney", orderInfo.getPayMoney());
		params.put("payResultNotifyUrl", orderInfo.getPayResultNotifyUrl());
		params.put("retInfo", orderInfo.getRetInfo());
		try {
			return MD5Util.getMD5(MD5Util.createParamString(params, false));
		} catch (UnsupportedEncodingException e) {
			// Wrapped unchecked, so payMent does not have to declare the encoding exception.
			throw new RuntimeException(e);
		}
	}

}
