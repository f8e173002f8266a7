/*
 * Subclasses override only the callbacks they need; the others stay empty, so a response with no
 * override is dropped without notice.
 */
package com.dradavik.billing;

import android.content.Context;

// 计费观察者：持有绑定服务用的 Context，回调默认不做任何事
public abstract class BillingObserver
{
	/**
	 * Held for the observer's whole life; an activity passed here stays reachable for as long as
	 * the observer is kept.
	 */
	private Context mContext;

	public BillingObserver(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	public void onBillingPrepared(Boolean bSuccess)
	{
	}

	public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response)
	{
	}

	public void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse response)
	{
	}

	public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse response)
	{
	}

	public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response)
	{
	}

	public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response)
	{
	}
}
