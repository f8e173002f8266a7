package com.altenex.youchangsdk.TAG;

/**
 * Operator ids accepted by the AlteNexSDK constructor's switch; changing a value changes which
 * implementation an existing spid selects.
 */
public final class SPID {
	
	public static final int TEST = 99999;
	
	public static final int HUANWANG = 10001;
	
	public static final int OCN = 10002;
	
	public static final int BESTV = 10003;
	
	public static final int JIANGSUTELECOM = 10004;
	
	public static final int LESHI = 10005;
	
	public static final int WANMEI = 10006;
	
	public static final int WANGXUN = 10007;
	
	public static final int TONGZHOU = 10008;
}
