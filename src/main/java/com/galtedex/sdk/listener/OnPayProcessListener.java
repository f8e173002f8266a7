/*
 * Result codes handed to onFinishPayListener as its first argument.
 */
package com.galtedex.sdk.listener;

/**
 * <p>
 * APP调用支付时传入的回调<br/>
 * 会在完成支付操作后通知该回调
 * </p>
 */
public interface OnPayProcessListener {
	public static final String Success = "0000";
	public static final String Failed = "0001";
	public static final String SystemError = "1001";
	public static final String GameOrderId_Null = "1002";
	public static final String PayMoney_Null = "1003";
	public static final String PayMoney_Error = "1004";
	public static final String AppOrderTitle_Null = "1005";
	public static final String Signature_Null = "1006";
	public static final String Ticket_Error = "1007";
	
	/**
	 * DisplayQRActivity forwards server codes unchanged, so a listener may also receive codes
	 * outside this list.
	 */
	public static final String CreateOrder_ParmasError = "3001";
	public static final String CreateOrder_SignatureError = "3002";
	public static final String CreateOrder_GameOrderIdExist = "3003";
	public static final String CreateOrder_OtherError = "3004";
	
	/**
	 * 支付完成回调
	 * @param code 结果码
	 * @param message 结果描述
	 * @param data 附加数据
	 */
	public void onFinishPayListener(String code, String message,
			String data);
}
