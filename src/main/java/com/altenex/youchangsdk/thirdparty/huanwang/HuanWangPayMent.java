/*
 * Starts a Huan payment. It builds a serial number from the device number, a 17-digit timestamp
 * and ten random digits, assembles a query-style parameter string, reports PAY_START, and passes
 * the string to HuanPayManager.pay. In the callback, state 1 reports SUCCESS and then PAY_FINISH
 * with the same serial, state 2 reports FAIL with the log, and other states make no PayHandle
 * call. The manager is stored in HuanWangConstant on first use.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanWangPayMent extends PayMent {
	
	private final String appPayKey = "YOUR_APP_PAY_KEY";		
	private PayHandle payHandle;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * Obtained when the instance is constructed, using the game activity and the handler above;
	 * the pay callback posts message 0 to that handler.
	 */
	HuanPayManager huanPayManager = HuanPayManager.getInstance(AlteNexSDK.getGameActivity(), mHandler);
		
	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(final PaymentStruct _paymentStruct, PayHandle _payHandle) {	
		
		payHandle = _payHandle;
		
		if(HuanWangConstant.getInstance().getHuanPayManager() == null){						
			HuanWangConstant.getInstance().setHuanPayManager(huanPayManager);						
		}		
				
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String sysDatetime = format.format(rightNow.getTime());
		
		String appSerialNo = "";
		String rn = "";
		// ten random decimal digits
		for (int i = 0; i < 10; i++) {
			rn += String.valueOf((int) (Math.random()*10));
		}						
		
		// Uses the same "000", null or empty rule as login. Without a valid device number the
		// serial is just 17 timestamp digits plus 10 random digits, 27 in all.
		if("000".equals(HuanWangConstant.getInstance().getDeviceNum()) || 
				HuanWangConstant.getInstance().getDeviceNum() == null || "".equals(HuanWangConstant.getInstance().getDeviceNum())){
			appSerialNo = sysDatetime + rn;
		}else{
			appSerialNo = HuanWangConstant.getInstance().getDeviceNum() + sysDatetime + rn;
		}
					
		String p1 = "appSerialNo=" + appSerialNo;
		String p2 = "&appPayKey=" + appPayKey;
		// The name joins the game name, the price and a fixed suffix, so a price of 6 puts "6"
		// right before the suffix.
		String p3 = "&productName=" + AlteNexSDK.getGameName() + _paymentStruct.getPrice()+"元消费";
		String p4 = "&productCount=" + "1";
		// Price times 100, so 6 becomes 600.
		String p5 = "&productPrice=" + _paymentStruct.getPrice() * 100;
		String p6 = "&orderType=" + "rmb";
		String p7 = "&paymentType=" + "00";
		String p8 = "&noticeUrl=" + "http://203.0.113.10:8080/charge/notifyforhuanwang";
		
		String payParameter = p1+p2+p3+p4+p5+p6+p7+p8;
		Log.d("appSerialNo",appSerialNo);
		
		HttpServer.sendHttpPay(HttpConstant.PAY_START,appSerialNo,_paymentStruct);
		try {
			// Copied into a final local so the anonymous callback can capture it.
			final String orderSerialNo = appSerialNo;
			HuanWangConstant.getInstance().getHuanPayManager().pay(payParameter, new HuanCallback() {
				@Override
				public void callback(int state, String log) {
					if (state == 1) {	
						payHandle.onHandle(ResultTag.SUCCESS, "success");
						HttpServer.sendHttpPay(HttpConstant.PAY_FINISH,orderSerialNo,_paymentStruct);
					} else if (state == 2) {	
						payHandle.onHandle(ResultTag.FAIL, log);						
					}
					mHandler.sendEmptyMessage(0);
				}
			});
		} catch (RemoteException e) {
			// A RemoteException from pay is only printed, and the PayHandle gets no call in that
			// case.
			e.printStackTrace();
		}
	}		

}
