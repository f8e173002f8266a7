/*
 * Stand-in for the telecom market app (package com.sylavia.android.market2): the binders of its
 * three services bound by the JSTelecom operator (order, query, user info) and its billing-result
 * broadcast. The market's user signed in on the device is none by default (the host part sets
 * one); its token is made from the user and the request's transactionID. An order is accepted
 * when it names a product and a user, and its result broadcast says unpaid (code "1") unless a
 * test's own call paid the next order. Not part of the app.
 */
package standin;

import android.content.Context;
import android.content.Intent;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.sylavia.android.market2.aidl.ServiceGetInfoAidl;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelecomMarket {
    public static final String PACKAGE = "com.sylavia.android.market2";
    public static final String BILLING_ACTION = "com.sylavia.android.market2.billing.IN_APP_NOTIFY";
    public static final String BILLING_EXTRA = "BILLINGRESULT";

    private static String user;
    private static boolean payNext;

    private TelecomMarket() {
    }

    /** Device state: the market user signed in (null = none). */
    public static synchronized void setUser(String name) {
        user = name;
    }

    /** A test's own call: the user pays the next order. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    /** The market's billing-result broadcast. */
    public static void sendBillingResult(Context context, String json) {
        context.sendBroadcast(new Intent(BILLING_ACTION).putExtra(BILLING_EXTRA, json));
    }

    private static synchronized String user() {
        return user;
    }

    /** In-app order service: orderRequest answers 1 (accepted) or 0; the result follows by broadcast. */
    public static class OrderService extends InAppOrderAidl.Stub {
        private final Context context;

        public OrderService(Context context) {
            this.context = context;
        }

        @Override
        public int orderRequest(String reqParam) {
            try {
                JSONObject req = new JSONObject(reqParam);
                String productId = req.optString("productID");
                if (productId.isEmpty() || req.optString("APPUserName").isEmpty()) {
                    return 0;
                }
                boolean paid;
                synchronized (TelecomMarket.class) {
                    paid = payNext;
                    payNext = false;
                }
                JSONObject result = new JSONObject();
                result.put("code", paid ? "0" : "1");
                result.put("description", paid ? "支付成功" : "用户未支付");
                result.put("productID", productId);
                result.put("transactionID", req.optString("transactionID"));
                sendBillingResult(context, result.toString());
                return 1;
            } catch (JSONException e) {
                return 0;
            }
        }
    }

    /** In-app query service: bound and kept by our code, nothing called on it. */
    public static class QueryService extends InAppQueryAidl.Stub {
    }

    /** User info service: the signed-in market user. */
    public static class InfoService extends ServiceGetInfoAidl.Stub {
        @Override
        public String getInfo(String reqParam) {
            try {
                JSONObject req = new JSONObject(reqParam);
                String transactionId = req.optString("transactionID");
                String name = user();
                JSONObject reply = new JSONObject();
                if (transactionId.isEmpty()) {
                    reply.put("code", "1").put("description", "参数错误:transactionID");
                } else if (name == null) {
                    reply.put("code", "1").put("description", "用户未登录");
                } else {
                    reply.put("code", "0").put("APPUserName", name)
                            .put("userToken", Integer.toHexString((name + "@" + transactionId).hashCode()));
                }
                return reply.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
