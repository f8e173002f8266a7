/*
 * The fragment is its own INetworkStatus listener. The order id comes from the arguments before
 * the view is built, and the check button sends an order-state query. Each response path reports
 * one result code to PayManager's pay listener and finishes the activity. The description and
 * amount shown come from PayManager, not from the query.
 */
package com.evdavan.paytv.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.net.INetworkStatus;
import com.evdavan.paytv.net.PayDownloaderManager;
import com.evdavan.paytv.net.PayJsonHelper;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import org.json.JSONException;

/**
 * 支付页面：显示已下单的订单（参数 "orderid"），支付后向支付服务器查询订单状态。
 * 已支付回调2，未支付回调3，返回键回调4；页面关闭后才到的查询结果不再处理。
 */
public class FragmentPay extends FragmentBase implements INetworkStatus {

    /**
     * Echoed back by PayDownloaderManager; this is the only kind of request sent, so the callbacks
     * ignore the id.
     */
    private static final int GET_ORDER_STATE = 0;

    @ViewMapping(mapName = "pay_order_info", mapType = "id")
    private TextView mOrderInfo;

    @ViewMapping(mapName = "pay_check_btn", mapType = "id")
    private Button mCheckBtn;

    private long mOrderId;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // Bundle.getLong gives 0 when "orderid" is absent.
        mOrderId = getArguments().getLong("orderid");
    }

    @Override
    public View getAppHeaderView() {
        return getAppHeaderViewDefault(ResourceUtil.getResString("pay_title"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtil.getResLayoutId("pay_fragment_pay"), container, false);
        // Fills the @ViewMapping fields from root, so it must run before mOrderInfo and mCheckBtn
        // are used.
        ViewMappingUtil.mapView(this, root);
        PayManager pay = PayManager.getInstance();
        // The format arguments are the order id, the description and the price divided by 100.0; a
        // price of 1990 shows as 19.9.
        mOrderInfo.setText(String.format(ResourceUtil.getResString("pay_order_info"), mOrderId, pay.getDescription(),
                pay.getPrice() / 100.0));
        mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDownloaderManager.getInstance(getActivity()).getOrderState(FragmentPay.this, GET_ORDER_STATE, mOrderId);
            }
        });
        mCheckBtn.requestFocus();
        return root;
    }

    @Override
    protected void onBackPressed() {
        PayManager.getInstance().callbackPayListener(4);
    }

    @Override
    public void onSuccessResponse(int id, Object response) {
        // A reply that arrives after the screen is gone produces no callback and does not touch
        // the activity.
        if (isScreenGone()) {
            return;
        }
        // The cast holds because this listener is used only with getOrderState, whose content is
        // an Integer. payStatus 1 or 2 reports 2; any other value, such as 0 or 3, reports 3.
        int payStatus = (Integer) response;
        PayManager.getInstance().callbackPayListener(payStatus == 1 || payStatus == 2 ? 2 : 3);
        getActivity().finish();
    }

    @Override
    public void onErrorResponse(int id, VolleyError error) {
        if (isScreenGone()) {
            return;
        }
        try {
            BaseResult<?> result = PayJsonHelper.getBaseResult(error.getMessage());
            // Code 10004 goes to the token-invalid callback instead of a toast; the pay result is
            // still reported as 3 below.
            if (result.getCode() == 10004) {
                PayManager.getInstance().callbackOnTokenInvalid();
            } else {
                ToastManager.makeToast(getActivity(), result.getMessage());
            }
        } catch (JSONException e) {
            // Covers bodies that are not JSON and transport errors whose message is null.
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("pay_try_again"));
        }
        PayManager.getInstance().callbackPayListener(3);
        getActivity().finish();
    }
}
