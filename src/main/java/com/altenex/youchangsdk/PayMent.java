package com.altenex.youchangsdk;

import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;

/**
 * Used to pay for the points.
 * @see void{@link #payMent(PaymentStruct,PayHandle)}
 */
public abstract class PayMent {
	/**
	 * Order the toolages and pay the points.
	 * @param paymentStruct {@link PaymentStruct} the order's data.
	 * @param payHandle {@link PayHandle} the result handler implemented by game.
	 * @code
	 * alteNexSDK.payMent(struct, payHandle);
	 * @endcode
	 */
	public abstract void payMent(PaymentStruct paymentStruct, PayHandle payHandle);
}
