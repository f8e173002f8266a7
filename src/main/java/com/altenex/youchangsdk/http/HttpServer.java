/*
 * Reports SDK events to the reporting server as fire-and-forget HTTP GET requests. Each method
 * starts a new thread, builds a query string from URL-encoded values read from AlteNexSDK when
 * that thread runs, sends the request, reads only the response code and disconnects. Failures are
 * printed and never reach the caller, and nothing orders one report against another.
 */
package com.altenex.youchangsdk.http;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.data.PaymentStruct;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpServer {
	
	/**
	 * Sends appId and spId to the init endpoint; concatenating with an empty string turns the ids
	 * into strings before they are encoded.
	 */
	public static void sendHttpInit() {
		new Thread(new Runnable() {
			public void run() {
				try {						
					
					String stringURL = HttpConstant.IPCONFIG + "init?";
					
					String paramsAppId = "appId=" +
							URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8") + "&";
					String paramsSpId = "spId=" +
							URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8");
						
					URL url = new URL(stringURL + paramsAppId + paramsSpId);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Reading the response code sends the request and waits for the reply; the
					// body is never read.
					conn.getResponseCode();
					conn.disconnect();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}).start();
		
	}
	
	/**
	 * Same pattern as sendHttpInit, plus the current user account and token; a null account or
	 * token makes URLEncoder throw, and the catch prints that, so no request is sent.
	 */
	public static void sendHttpLogin() {
		new Thread(new Runnable() {
			public void run() {
				try {	
					
					String stringURL = HttpConstant.IPCONFIG + "login?";
					
					String paramsAppId = "appId=" +
							URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8") + "&";
					String paramsSpId = "spId=" + 
							URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8") + "&";
					String paramsUserAccount = "userAccount=" + 
							URLEncoder.encode(AlteNexSDK.getUserAccount(), "UTF-8") + "&";
					String paramsUserToken = "userToken=" +
							URLEncoder.encode(AlteNexSDK.getUserToken(), "UTF-8");
						
					URL url = new URL(stringURL + paramsAppId + paramsSpId + paramsUserAccount + paramsUserToken);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.getResponseCode();
					conn.disconnect();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}).start();
	}
	
	/**
	 * Reports one payment stage, HttpConstant.PAY_START or PAY_FINISH in the callers here; orderNo
	 * is sent as both orderCode and ext, and price, retUrl, retInfo and appOrderNo come from
	 * paymentStruct, so a null string there stops the report in the catch.
	 */
	public static void sendHttpPay(final int state,final String orderNo,final PaymentStruct paymentStruct) {
		new Thread(new Runnable() {
			public void run() {
				try {	
					
					String stringURL = HttpConstant.IPCONFIG + "recharge?";
					
					String paramsAppId = "appId=" +
							URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8") + "&";
					String paramsSpId = "spId=" + 
							URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8") + "&";
					String paramsUserAccount = "userAccount=" + 
							URLEncoder.encode(AlteNexSDK.getUserAccount(), "UTF-8") + "&";
					String paramsUserToken = "userToken=" +
							URLEncoder.encode(AlteNexSDK.getUserToken(), "UTF-8") + "&";
					String paramsMoney = "money=" + 
							URLEncoder.encode(""+paymentStruct.getPrice(), "UTF-8") + "&";
					String paramsOrderCode = "orderCode=" + 
							URLEncoder.encode(orderNo, "UTF-8") + "&";
					String paramsExt = "ext=" + 
							URLEncoder.encode(orderNo, "UTF-8") + "&";
					String paramsStat = "stat=" + 
							URLEncoder.encode(""+state, "UTF-8") + "&";
					String paramsRetUrl = "retUrl=" + 
							URLEncoder.encode(paymentStruct.getRetUrl(), "UTF-8") + "&";
					String paramsRetInfo = "retInfo=" + 
							URLEncoder.encode(paymentStruct.getRetInfo(), "UTF-8") + "&";
					String paramsAppOrderNo = "appOrderNo=" + 
							URLEncoder.encode(paymentStruct.getAppOrderNo(), "UTF-8");
						
					URL url = new URL(stringURL + paramsAppId + paramsSpId + paramsUserAccount + paramsUserToken
							+ paramsMoney + paramsOrderCode + paramsExt + paramsStat + paramsRetUrl + paramsRetInfo
							+ paramsAppOrderNo);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.getResponseCode();
					conn.disconnect();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}).start();
	}
	
}
