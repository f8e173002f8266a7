/*
 * Constants for payment report stages and the reporting server's base URL.
 */
package com.altenex.youchangsdk.http;

public final class HttpConstant {
	public final static int PAY_START = 1;
	public final static int PAY_FINISH = 2;
	
	/**
	 * Read once when the class loads, from the altenex.server system property; endpoint paths are
	 * appended directly, so the value must end with a slash.
	 */
	public final static String IPCONFIG=System.getProperty("altenex.server", "http://203.0.113.10:8080/");
}
