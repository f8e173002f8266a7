/*
 * Releases the shared BesTV objects. The wallet is disconnected only if one was set; the manager
 * reference is cleared either way.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.altenex.youchangsdk.Destroy;

public class BesTVDestroy extends Destroy {

	@Override
	public void destroy() {
		// 断开钱包服务，释放服务管理器
		if (BesTVConstant.getInstance().getBestvWalletPay() != null) {
			BesTVConstant.getInstance().getBestvWalletPay().disconnectService();
			BesTVConstant.getInstance().setBestvWalletPay(null);
		}
		BesTVConstant.getInstance().setBesTVServicesMgr(null);
	}

}
