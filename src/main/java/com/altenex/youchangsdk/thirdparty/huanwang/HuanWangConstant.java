/*
 * A process-wide singleton that holds the HuanPayManager and the device number shared by the Huan
 * login and payment classes; getInstance creates it lazily without synchronization.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanWangConstant {
	private static HuanWangConstant hc = null;
		
	private HuanPayManager huanPayManager;
	private String deviceNum;
	
	public static HuanWangConstant getInstance(){
		if(hc == null)
			hc = new HuanWangConstant();
		return hc;
	}

	public HuanPayManager getHuanPayManager() {
		return huanPayManager;
	}

	public void setHuanPayManager(HuanPayManager huanPayManager) {
		this.huanPayManager = huanPayManager;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}	
		
}
