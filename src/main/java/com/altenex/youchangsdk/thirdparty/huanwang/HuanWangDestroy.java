/*
 * Destroys the Huan pay manager kept in HuanWangConstant, if one exists, and clears it so a
 * repeated destroy does nothing.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.Destroy;

public class HuanWangDestroy extends Destroy {

	@Override
	public void destroy() {
		// 释放支付时取得的欢网支付管理器
		if (HuanWangConstant.getInstance().getHuanPayManager() != null) {
			HuanWangConstant.getInstance().getHuanPayManager().destory();
			HuanWangConstant.getInstance().setHuanPayManager(null);
		}
	}

}
