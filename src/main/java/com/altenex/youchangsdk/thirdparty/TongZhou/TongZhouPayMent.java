/*
 * Keeps WangXunPayMent's order building, signing and result handling, and overrides only the final
 * step, so the signed order goes to payInnerOrder instead of payOrder.
 */
package com.altenex.youchangsdk.thirdparty.TongZhou;

import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.listener.OnPayProcessListener;
import com.galtedex.sdk.platform.GaltedexPlatform;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunPayMent;

// 同洲与网讯的订单相同，以内购方式支付
public class TongZhouPayMent extends WangXunPayMent {

	@Override
	protected void pay(OrderInfo orderInfo, OnPayProcessListener listener) {
		GaltedexPlatform.getInstance().payInnerOrder(AlteNexSDK.getGameActivity(), listener, orderInfo);
	}

}
