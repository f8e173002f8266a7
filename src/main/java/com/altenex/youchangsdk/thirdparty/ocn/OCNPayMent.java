/*
 * Starts an OCN payment by storing a new OCNPayManager for this payment and handler in the shared
 * OCNConstant, replacing any earlier one, then starting an activity by its intent action from the
 * game activity.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.content.Intent;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;

public class OCNPayMent extends PayMent {
    @Override
    public void payMent(PaymentStruct _paymentStruct, PayHandle _payHandle) {
        OCNConstant.getInstance().setPayManager(new OCNPayManager(_paymentStruct,_payHandle));
        Intent intent = new Intent("com.altenex.youchangsdk.thirdparty.ocn.OCNActivity");
        AlteNexSDK.getGameActivity().startActivity(intent);
    }
}
