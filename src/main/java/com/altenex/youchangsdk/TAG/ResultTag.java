/*
 * Holds result constants: three int status codes, one plain success string, and messages grouped
 * by PAY_ and USER_ prefixes. The messages are written as Unicode escapes, which the Java compiler
 * turns into characters before parsing, so their text does not depend on the source file's
 * encoding.
 */
package com.altenex.youchangsdk.TAG;

/**
 * Every member is a compile-time constant, so the compiler copies each value into the code that
 * uses it. After changing one, recompile the callers, or they keep the old value.
 */
public final class ResultTag {
	/**
	 * The codes are distinct, so callers can switch on them; a new code needs a value not already
	 * used.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int LOGOUT = 2;

	/**
	 * Unlike the messages below, this one is plain ASCII text rather than escapes.
	 */
	public static final String OK = "success";

	public static final String PAY_SP_NO_SERVER = "\u6b64\u8fd0\u8425\u5546\u6682\u65e0\u652f\u4ed8\u670d\u52a1";

	public static final String PAY_SERVER_NO_DATA = "\u652f\u4ed8\u9a8c\u8bc1\u670d\u52a1\u5668\u65e0\u6570\u636e";
	public static final String PAY_SERVER_NO_REPONSE = "\u652f\u4ed8\u9a8c\u8bc1\u670d\u52a1\u5668\u65e0\u54cd\u5e94";

	/**
	 * This message and several below end with a colon inside the literal, while others such as
	 * PAY_FAIL and PAY_CANCEL do not; keep each ending as it is when editing the text.
	 */
	public static final String PAY_PAYMENT_NETWORK_EXCEPTION = "\u652f\u4ed8\u670d\u52a1\u7f51\u7edc\u5f02\u5e38:";
	public static final String PAY_SERVER_SYSTEM_EXCEPTION = "\u652f\u4ed8\u670d\u52a1\u4e1a\u52a1\u540e\u53f0\u670d\u52a1\u7cfb\u7edf\u5f02\u5e38:";

	public static final String PAY_WRONG_RECHARGE_AMOUNT = "\u9519\u8bef\u7684\u652f\u4ed8\u91d1\u989d:";

	/**
	 * "public final static" and "public static final" mean the same thing, so the mixed modifier
	 * order here changes nothing.
	 */
	public final static String PAY_ORDER_REQUEST_FAIL = "\u8ba2\u5355\u7533\u8bf7\u5931\u8d25";
	public final static String PAY_PLACE_ORDER_FAIL = "\u4e0b\u8ba2\u5355\u5931\u8d25";

	public static final String PAY_FAIL = "\u652f\u4ed8\u5931\u8d25";
	public static final String PAY_CANCEL = "\u652f\u4ed8\u88ab\u53d6\u6d88";

	public final static String PAY_UNKNOW_ERROR = "\u652f\u4ed8\u5931\u8d25,\u672a\u77e5\u9519\u8bef:";

	public final static String PAY_BILLINGPREPARED_FAIL = "\u652f\u4ed8\u670d\u52a1\u6ce8\u518c\u5931\u8d25";

	public final static String PAY_NOT_SUPPORT_FAIL = "\u6b64\u5e94\u7528\u4e0d\u652f\u6301\u5185\u8d2d\u670d\u52a1";
	public final static String PAY_NOT_SUPPORT_CONSUMABLE_FAIL = "\u6b64\u5e94\u7528\u4e0d\u652f\u6301\u53ef\u91cd\u590d\u8d2d\u4e70\u7c7b\u578b\u5546\u54c1\u5185\u8d2d";

	public final static String PAY_GET_SUPPORT_PRODUCTS_DETAILS_FAIL = "\u83b7\u53d6\u5546\u54c1\u5217\u8868\u4fe1\u606f\u5931\u8d25:";

	public final static String PAY_INPUT_PRICE_ERROR_FAIL = "\u4f20\u5165\u4ef7\u683c\u51fa\u9519,\u627e\u4e0d\u5230\u5546\u54c1\u4fe1\u606f";

	public final static String PAY_PURCHASE_PRODUCT_FAIL = "\u8d2d\u4e70\u5546\u54c1\u5931\u8d25:";

	public final static String PAY_AUTHENTICATION_NETWORK_EXCEPTION = "\u9274\u6743\u670d\u52a1\u7f51\u7edc\u5f02\u5e38:";

	public final static String PAY_CONSUME_FAIL = "\u6d88\u8d39\u5546\u54c1\u5931\u8d25:";

	public final static String PAY_AUTHENTICATION_SYSTEM_EXCEPTION = "\u652f\u4ed8\u670d\u52a1\u4e1a\u52a1\u9274\u6743\u7cfb\u7edf\u5f02\u5e38:";

	public final static String PAY_LETV_NO_GAME_CENTER = "\u9700\u8981\u4e50\u89c6\u6e38\u620f\u4e2d\u5fc3\u6765\u652f\u6301\u767b\u5f55";

	public final static String PAY_LETV_LOGIN_FAIL = "\u4e50\u89c6\u7cfb\u7edf\u767b\u5f55\u5931\u8d25,\u72b6\u6001\u7801:";

	public final static String USER_LOGIN_FAIL = "\u767b\u5f55\u5931\u8d25";
	public final static String USER_AUTHENTICATION_FAIL = "\u83b7\u53d6\u8d26\u53f7\u8ba4\u8bc1\u5931\u8d25";

	public static final String USER_RESPONSE_RESULT_APP_INVALID = "\u65e0\u6548\u7684APP\u5e94\u7528";
	public static final String USER_RESPONSE_RESULT_NOT_PREPARED = "\u83b7\u53d6\u8d26\u53f7\u8ba4\u8bc1\u670d\u52a1\u6ca1\u6709\u6ce8\u518c";
}
