/*
 * Runs a BesTV purchase as a chain of steps. payMent stores the handler and order, takes a
 * millisecond timestamp as the order id for the reporting server, fills the shared SubsParam with
 * fixed service and product codes, and asks OrderService to authorize. If authorization succeeds,
 * order() places the order. A return code of 3 sends the user to wallet recharge through
 * needMoney, and the wallet callback calls order() again after a successful top-up. payHandle,
 * paymentStruct, timeStamp and subsParam are instance state shared by these steps, so an instance
 * serves one payment at a time.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import android.annotation.SuppressLint;

import com.bestv.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.bestv.ott.epay.pay.BestvWalletPay;
import com.bestv.ott.epay.service.BesTVpayResult;
import com.bestv.ott.framework.services.OrderService;
import com.bestv.ott.util.bean.ResultParam;
import com.bestv.ott.util.bean.SubsParam;
import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BesTVPayMent extends PayMent {

	private PaymentStruct paymentStruct;
	private PayHandle payHandle;
	/**
	 * Set once per payMent and reused by order(), so the PAY_START and PAY_FINISH reports carry
	 * the same id, even after a recharge round trip.
	 */
	private String timeStamp;
	private SubsParam subsParam;	
	
	public BesTVPayMent(){
		// Built once per instance; payMent refills the same object on every call.
		subsParam = new SubsParam();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(PaymentStruct _paymentStruct, PayHandle _payHandle) {
		payHandle = _payHandle;
		paymentStruct = _paymentStruct;
		
		// Builds the amount-to-code map only on the first call, because the map stays non-null
		// afterwards.
		initConfig();
				
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Produces 17 digits, year through milliseconds.
		timeStamp = format.format(rightNow.getTime());
				
		subsParam.setServiceCodes("APPSTORE_SERVICE_IAP_HOUR_DJTEST");
		subsParam.setProductCode("APPSTORE_IAP_HOUR_DJTEST");
		subsParam.setAuthType(1);
		subsParam.setBizType(2);		
		
		
		// PAY_START is sent before authorization, so it is also reported when authorization later
		// fails.
		HttpServer.sendHttpPay(HttpConstant.PAY_START,timeStamp,paymentStruct);
		ResultParam resultParamOfAuth = OrderService.getInstance(BesTVConstant.getInstance().getBesTVServicesMgr()).auth(subsParam);									
		// Return code 0 goes on to ordering, -1 gets the network failure message, and any other
		// code gets the business failure message; each message has the code appended.
		if (resultParamOfAuth.getReturnCode() == 0) {								
			order();
		} else if (resultParamOfAuth.getReturnCode() == -1) {								
			payHandle.onHandle(ResultTag.FAIL, "鉴权服务网络异常" + ":" + resultParamOfAuth.getReturnCode());
		} else {								
			payHandle.onHandle(ResultTag.FAIL, "支付服务业务鉴权系统异常" + ":" + resultParamOfAuth.getReturnCode());
		}
		
	}
	
	private void order(){
		ResultParam resultParamOfOrder = OrderService.getInstance(BesTVConstant.getInstance().getBesTVServicesMgr()).order(subsParam);
		// Only code 2 reports SUCCESS, and it is the only place PAY_FINISH is sent.
		if (resultParamOfOrder.getReturnCode() == 2) {
			HttpServer.sendHttpPay(HttpConstant.PAY_FINISH,timeStamp,paymentStruct);
			payHandle.onHandle(ResultTag.SUCCESS, "success");
		} else if (resultParamOfOrder.getReturnCode() == 3) {	
			// Code 3 starts a wallet recharge, and order() is retried from the wallet callback.
			needMoney();
		} else if (resultParamOfOrder.getReturnCode() == -1) {								
			payHandle.onHandle(ResultTag.FAIL, "支付服务网络异常" + ":" + resultParamOfOrder.getReturnCode());
		} else {								
			payHandle.onHandle(ResultTag.FAIL, "支付服务业务后台服务系统异常" + ":" + resultParamOfOrder.getReturnCode());
		}	
	}
	
	private void needMoney(){		
		// The wallet client is created lazily and kept in the BesTVConstant singleton, so later
		// calls reuse it.
		if(BesTVConstant.getInstance().getBestvWalletPay() == null){
			BesTVConstant.getInstance().setBestvWalletPay(new BestvWalletPay());
		}
		// The amount is sent as a string of price times 100, so a price of 5 becomes "500".
		BesTVConstant.getInstance().getBestvWalletPay().rechargePay(AlteNexSDK.getPackageName(), onCallBackListener, Integer.toString(paymentStruct.getPrice()*100), AlteNexSDK.getGameActivity());
	}
	
	
	private IBesTVWalletServiceCallBackListener onCallBackListener = new IBesTVWalletServiceCallBackListener() {		
		@Override
		public void getResult(BesTVpayResult payResult) {
			try{
				// Only a result of "0" together with a transState of "0" retries order(). A null
				// or empty field, or any other value, fails with a message naming that field.
				if(payResult.getResult() != null && !payResult.getResult().equals("")){										
					if(payResult.getResult().equals("0")){									
						if(payResult.getTransState() != null && !payResult.getTransState().equals("")){
							if(payResult.getTransState().equals("0")){
								order();
							}else{
								payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:res.getTransState()");
							}
						}else{
							payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:res.getTransState() == null");
						}
					}else{
						payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:res.getResult()");
					}
				}else{					
					payHandle.onHandle(ResultTag.FAIL, "支付失败,未知错误:res.getResult() == null");
				}
				
				// Runs after the result is handled, including after a retried order() returns, and
				// releases the listener and the wallet service connection.
				if(BesTVConstant.getInstance().getBestvWalletPay() != null){
					BesTVConstant.getInstance().getBestvWalletPay().unregisterCallback(AlteNexSDK.getPackageName(), onCallBackListener);
					BesTVConstant.getInstance().getBestvWalletPay().disconnectService();
				}								
				
			}catch (Exception e) {   
				// An exception here is only printed, so the PayHandle may get no call for this
				// payment.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Stays null until initConfig first runs.
	 */
	private Map<Integer,String> num2ProductCode = null;
	
	
	@SuppressLint("UseSparseArrays")
	private void initConfig(){
		if(num2ProductCode == null){
			num2ProductCode = new HashMap<Integer,String>();
			num2ProductCode.put(1, "1");
			num2ProductCode.put(5, "5");
			num2ProductCode.put(10, "10");
			num2ProductCode.put(20, "20");
			num2ProductCode.put(50, "50");		
		}
	}
	

}
