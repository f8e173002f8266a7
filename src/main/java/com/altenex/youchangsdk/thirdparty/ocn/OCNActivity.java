package com.altenex.youchangsdk.thirdparty.ocn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradavik.billing.BillingManager;

/**
 * Transparent activity that hosts one OCN payment: started by OCNPayMent, it runs the pay manager
 * and hands the purchase page's result back to the billing client; the pay manager finishes it.
 */
public class OCNActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pay manager must already be stored in OCNConstant before this activity starts.
        OCNConstant.getInstance().getPayManager().startPay(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the purchase page's result never reaches the billing observer.
        BillingManager.handlePageResult(requestCode, resultCode, data);
    }
}
