/*
 * Every static call forwards to one BillingManagerImpl created when the class loads, so all
 * callers share its observers and state. Request answers reach callers through the registered
 * BillingObserver callbacks.
 */
package com.dradavik.billing;

import android.app.Activity;
import android.content.Intent;

// 计费接口：静态门面，所有调用转给同一个 BillingManagerImpl
public class BillingManager
{
	/**
	 * One shared instance for the whole process; no method replaces or resets it.
	 */
	private static BillingManagerImpl mImpl = new BillingManagerImpl();

	// 注册观察者并绑定计费服务，结果见 onBillingPrepared
	public static Boolean registerObserver(BillingObserver observer)
	{
		return mImpl.registerObserver(observer);
	}

	// 取消观察者并解除服务绑定
	public static Boolean unregisterObserver(BillingObserver observer)
	{
		return mImpl.unregisterObserver(observer);
	}

	public static String isBillingSupported()
	{
		return mImpl.isBillingSupported();
	}

	public static String getProductsDetails(String[] productsIds)
	{
		return mImpl.getProductsDetails(productsIds);
	}

	/**
	 * The purchase page is started from the given activity, and its result has to come back
	 * through handlePageResult from that activity's onActivityResult.
	 */
	public static String purchaseProduct(Activity activity, String productId, String extraParams, int clientType, String extraInfo)
	{
		return mImpl.purchaseProduct(activity, productId, extraParams, clientType, extraInfo);
	}

	// 在 Activity.onActivityResult 中调用，把购买页面的结果交给计费
	public static Boolean handlePageResult(int requestCode, int resultCode, Intent data)
	{
		// Called from the hosting activity's onActivityResult, as OCNActivity does, passing the
		// three arguments through unchanged.
		return mImpl.handlePageResult(requestCode, resultCode, data);
	}

	public static String consumePurchase(String purchaseToken)
	{
		return mImpl.consumePurchase(purchaseToken);
	}

	public static String getPurchases(int clientType, int pageIndex, int pageSize)
	{
		return mImpl.getPurchases(clientType, pageIndex, pageSize);
	}
}
