/*
 * Runs one in-app purchase through BillingManager as a chain of observer callbacks: readiness
 * leads to a support check, then a product query, then a purchase of the product whose price
 * matches the requested one, then consumption of that purchase. Each step starts the next only on
 * success. Failures end with the observer unregistered, the pay activity finished and a FAIL
 * result. A consumed purchase reports PAY_FINISH and SUCCESS. The timestamp taken in startPay keys
 * both the start and finish reports.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dradavik.billing.BillingManager;
import com.dradavik.billing.BillingObserver;
import com.dradavik.billing.BillingResponse;
import com.dradavik.billing.Product;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OCNPayManager {

    private PayHandle payHandle;
    private SubObserver mObserver;
    /**
     * Replaced by the product detail response and searched by price in onPay.
     */
    private Map<String, Product> productsData = new HashMap<String, Product>();
    private final String Product_1 = "00000002";
    private final String Product_2 = "00000005";
    private final String Product_3 = "00000006";
    private final String Product_4 = "00000010";
    private final String Product_5 = "00000020";
    private final String Product_6 = "00000050";
    private final String Product_7 = "00000025";
    private PaymentStruct paymentStruct;
    private OCNActivity payActivity;
    private String timeStamp = "";

    public OCNPayManager(PaymentStruct _paymentStruct,PayHandle _payHandle) {
        payHandle = _payHandle;
        paymentStruct = _paymentStruct;

    }

    @SuppressLint("SimpleDateFormat")
    public void startPay(OCNActivity _payActivity) {
        // Kept so onPay can launch the purchase from it and unregisterObserver can finish it;
        // teardown therefore needs startPay to have run first.
        payActivity = _payActivity;
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The 17-digit time, down to milliseconds, identifies this payment in both the PAY_START
        // and PAY_FINISH reports.
        timeStamp = fmt.format(rightNow.getTime());
        HttpServer.sendHttpPay(HttpConstant.PAY_START,timeStamp,paymentStruct);
        mObserver = new SubObserver(_payActivity);
        BillingManager.registerObserver(mObserver);
    }

    private class SubObserver extends BillingObserver {

        public SubObserver(Context context) {
            super(context);
        }

        @Override
        public void onBillingPrepared(Boolean bSuccess) {
            if (bSuccess)
                BillingManager.isBillingSupported();
            else {
                payHandle.onHandle(ResultTag.FAIL,"支付服务注册失败");
                unregisterObserver();
            }
        }

        @Override
        public void onIsBillingSupportedResponse(BillingResponse.IsBillingSupportedResponse response) {
            if (!response.isBillingSupported()) {
                unregisterObserver();
                payHandle.onHandle(ResultTag.FAIL,"此应用不支持内购服务");
            } else {
                // Purchases are consumed right after buying, so consumable support is required
                // before the product query.
                if (!response.isConsumableBillingSupported()) {
                    unregisterObserver();
                    payHandle.onHandle(ResultTag.FAIL,"此应用不支持可重复购买类型商品内购");
                } else {
                    getProductsDetails();
                }
            }
        }

        @Override
        public void onGetPurchasesResponse(BillingResponse.GetPurchasesResponse response) {

        }

        @Override
        public void onGetProductsDetailsResponse(BillingResponse.GetProductsDetailsResponse response) {
            int responsecode = response.getResponseCode();
            if (responsecode == 0) {
                productsData = response.getProducts();
                onPay();
            } else
            {
                unregisterObserver();
                payHandle.onHandle(ResultTag.FAIL,"获取商品列表信息失败:"+responsecode);
            }
        }

        @Override
        public void onPurchaseProductResponse(BillingResponse.PurchaseProductResponse response) {
            int responsecode = response.getResponseCode();
            // A successful purchase is consumed at once using its receipt's purchase token; the
            // result arrives in onConsumePurchaseResponse.
            if (responsecode == 0) {
                BillingManager.consumePurchase(response.getReceipt()
                        .getPurchaseToken());
            } else {
                // Any nonzero code ends the flow; codes 1 to 6 get a specific message, while other
                // codes close the activity without a result callback.
                unregisterObserver();
                if (responsecode == 1) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:购买处于“已购买”状态的商品");
                } else if (responsecode == 2) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:消费尚未购买的消耗类商品");
                } else if (responsecode == 3) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:商品非法或商品已下架");
                } else if (responsecode == 4) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:用户取消了该次购买");
                } else if (responsecode == 5) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:应用内支付服务尚未准备好");
                } else if (responsecode == 6) {
                    payHandle.onHandle(ResultTag.FAIL,"购买商品失败:其他失败情况");
                }
            }
        }

        @Override
        public void onConsumePurchaseResponse(BillingResponse.ConsumePurchaseResponse response) {
            int responsecode = response.getResponseCode();
            // Removed on both outcomes because this is the last step of the chain.
            unregisterObserver();
            if (responsecode == 0){
                // Finish is reported under the same timestamp as the start before SUCCESS is
                // delivered.
                HttpServer.sendHttpPay(HttpConstant.PAY_FINISH,timeStamp,paymentStruct);
                payHandle.onHandle(ResultTag.SUCCESS,"success");
            }else
            {
                payHandle.onHandle(ResultTag.FAIL,"消费商品失败:"+responsecode);
            }
        }

    }


    private void unregisterObserver() {
        // Clearing the field and finishing the activity make this the single teardown for every
        // path that ends the flow.
        BillingManager.unregisterObserver(mObserver);
        mObserver = null;
        payActivity.finish();
    }

    private void getProductsDetails() {
        // The query covers seven fixed product ids; the requested price must equal one of their
        // prices.
        String[] productids = { Product_1, Product_2, Product_3, Product_4,
                Product_5, Product_6,Product_7};
        BillingManager.getProductsDetails(productids);
    }

    private void onPay() {
        Product p = null;
        // Takes the first product whose price equals the requested one, so with several matches
        // the map's iteration order decides; a requested price of 6 picks a product priced 6, and
        // if none is priced 6 the failure branch runs.
        for (String key : productsData.keySet()) {
            if (paymentStruct.getPrice() == productsData.get(key).getPrice()) {
                p = productsData.get(key);
                break;
            }
        }
        if (p != null) {
            // Starts the purchase of the matched product from the pay activity; the result comes
            // back in onPurchaseProductResponse.
            BillingManager.purchaseProduct(payActivity, p.getProductId(), "",
                    2, "购买");
        } else {
            unregisterObserver();
            payHandle.onHandle(ResultTag.FAIL,"传入价格出错,找不到商品信息");
        }
    }
}
