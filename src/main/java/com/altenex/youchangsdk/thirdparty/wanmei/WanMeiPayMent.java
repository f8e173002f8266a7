/*
 * Pays through the WanMei TV platform: builds an order from the app, channel and user ids, the
 * price and the game name, reports PAY_START under the order's id, then maps the platform's result
 * code to the pay handler. On code 2 it reports SUCCESS and then PAY_FINISH under that same id.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

public class WanMeiPayMent extends PayMent {
    @Override
    public void payMent(final PaymentStruct _paymentStruct, final PayHandle _payHandle) {

        Order order = new Order();

        // order No.: appId + channelId + userId, followed by a random 7-digit number
        order.setOrderNo("" + EvdavanTVPlatform.getInstance().getAppId()
                + EvdavanTVPlatform.getInstance().getChannelId()
                + WanMeiConstant.getInstance().getAccount().getUserId()
                + Integer.toString((int) (Math.random() * 10000000)));

        // The price is sent times 100, so a price of 6 becomes 600.
        order.setPrice(_paymentStruct.getPrice() * 100);

        order.setDescription(AlteNexSDK.getGameName() + _paymentStruct.getPrice() + "元消费");
        order.setServerId(9999);
        order.setExt("payMent");
        // The value read here keys both the start and finish reports.
        final String orderNoString = order.getOrder();
        HttpServer.sendHttpPay(HttpConstant.PAY_START, orderNoString,_paymentStruct);
        EvdavanTVPlatform.getInstance().payment(order, AlteNexSDK.getGameActivity(),
                new EvdavanTVPlatform.OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int pCode) {
                        switch (pCode) {
                            case 2:
                                // pay successful
                                _payHandle.onHandle(ResultTag.SUCCESS,"success");
                                HttpServer.sendHttpPay(HttpConstant.PAY_FINISH, orderNoString,_paymentStruct);
                                break;
                            case 0:
                                // nothing is reported
                                break;
                            case 1:
                                // order failed
                                _payHandle.onHandle(ResultTag.FAIL,"下订单失败");
                                break;
                            case 3:
                                // pay fail
                                _payHandle.onHandle(ResultTag.FAIL,"支付失败");
                                break;
                            case 4:
                                _payHandle.onHandle(ResultTag.FAIL,"支付被取消");
                                break;
                            // Unlisted codes also report FAIL, with the code appended to the
                            // message.
                            default:
                                _payHandle.onHandle(ResultTag.FAIL,"支付失败,未知错误:"+pCode);
                        }
                    }
                });
    }
}
