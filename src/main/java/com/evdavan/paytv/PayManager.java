/*
 * Keeps one process-wide payment session: the app, user and order details set by callers, plus the
 * last fetched payment records. toPay and showChargeInfo store the caller's context and user, then
 * start a request through PayDownloaderManager tagged with a request id, but only when the network
 * check passes. Both kinds of request report to the single netWorkStatus callback, which branches
 * on that id to open the pay or record screen, show a toast, or notify the listeners. The context
 * and listeners are fields, so a later call replaces the ones that an earlier pending request will
 * use.
 */
package com.evdavan.paytv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.paytv.bean.UserInfo;
import com.evdavan.paytv.net.INetworkStatus;
import com.evdavan.paytv.net.PayDownloaderManager;
import com.evdavan.paytv.net.PayJsonHelper;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.paytv.ui.pay.FragmentPayRecord;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.bean.AppInfo;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;

public class PayManager {

	private AppInfo mAppInfo;
	private UserInfo mUserInfo;
	private Order mOrder;
	private ArrayList<PayRecord> payRecordList;
	/**
	 * Request ids passed with each download. The callback compares the returned id against these
	 * two values to tell an order reply (0) from a payment-record reply (1).
	 */
	private static int payGetOrderId = 0;
	private static int payGetpaymentInfoId = 1;
	private PayListener payListener;
	private Log mLog = Log.getLog(PayManager.class.getCanonicalName());
	private TokenCheckListener tokenCheckListener;
	private static final PayManager instance = new PayManager();
	private Context mContext;

	private PayManager() {
	}

	public static PayManager getInstance() {
		return instance;
	}

	public void setAppInfo(int sAppId, String sAppKey, int sChannelId) {
		// The AppInfo is created only here, so setChannelId must not be called before this method.
		if (this.mAppInfo == null) {
			this.mAppInfo = new AppInfo();
		}
		this.mAppInfo.setAppId(sAppId);
		this.mAppInfo.setAppKey(sAppKey);
		this.mAppInfo.setChannelId(sChannelId);
	}

	public void setChannelId(int sChannelId) {
		this.mAppInfo.setChannelId(sChannelId);
	}

	public void setUserInfo(int sUserId, String sUserToken, TokenCheckListener listener) {
		if (this.mUserInfo == null) {
			this.mUserInfo = new UserInfo();
		}
		this.mUserInfo.setUserId(sUserId);
		this.mUserInfo.setUserToken(sUserToken);
		// A null listener keeps the one from an earlier call rather than clearing it.
		if (listener != null) {
			this.tokenCheckListener = listener;
		}
	}

	public void callbackOnTokenInvalid() {
		if (this.tokenCheckListener != null) {
			this.tokenCheckListener.onTokenInvalid();
		}
	}

	public void setOrder(Order sOrder) {
		this.mOrder = sOrder;
	}

	public int getUserId() {
		// These getters fall back to 0 or an empty string while the matching info object has not
		// been set.
		return this.mUserInfo == null ? 0 : this.mUserInfo.getUserId();
	}

	public String getUserToken() {
		return this.mUserInfo == null ? "" : this.mUserInfo.getUserToken();
	}

	public int getAppId() {
		return this.mAppInfo == null ? 0 : this.mAppInfo.getAppId();
	}

	public String getAppKey() {
		return this.mAppInfo == null ? "" : this.mAppInfo.getAppKey();
	}

	public String getOrder() {
		return this.mOrder == null ? "" : this.mOrder.getOrder();
	}

	public int getPrice() {
		return this.mOrder == null ? 0 : this.mOrder.getPrice();
	}

	public String getDescription() {
		return this.mOrder == null ? "" : this.mOrder.getDescription();
	}

	public int getServerId() {
		return this.mOrder == null ? 0 : this.mOrder.getServerId();
	}

	public int getChannelId() {
		return this.mAppInfo == null ? 0 : this.mAppInfo.getChannelId();
	}

	public String getExt() {
		return this.mOrder == null ? "" : this.mOrder.getExt();
	}

	public ArrayList<PayRecord> getPayRecordList() {
		return this.payRecordList;
	}

	public void setPayRecordList(ArrayList<PayRecord> mRecordList) {
		this.payRecordList = mRecordList;
	}

	public interface PayListener {
		void onPayOrderResult(int paycode);
	}

	public interface TokenCheckListener {
		void onTokenInvalid();
	}

	public void callbackPayListener(int paycode) {

		if (this.payListener != null) {
			this.payListener.onPayOrderResult(paycode);
		}
	}

	public void toPay(Context context, Order order, int sUserId, String sUserToken, TokenCheckListener listener,
			PayListener mListener) {

		ResourceUtil.init(context);
		mContext = context;
		setOrder(order);
		setUserInfo(sUserId, sUserToken, listener);
		payListener = mListener;
		// When the network check fails, no request is sent and neither listener is called.
		if (NetworkUtil.getInstance(context).checkNetworkState()) {
			PayDownloaderManager.getInstance(context).getOrderResult(netWorkStatus, payGetOrderId);
		}
	}

	public void showChargeInfo(Context context,int sUserId, String sUserToken, TokenCheckListener listener){
	    mContext = context;
		ResourceUtil.init(context);
		setUserInfo(sUserId, sUserToken, listener);
		if (NetworkUtil.getInstance(context).checkNetworkState()) {
			PayDownloaderManager.getInstance(context).getPayRecord(netWorkStatus, payGetpaymentInfoId);
		}
	}

	final INetworkStatus netWorkStatus = new INetworkStatus() {

		@Override
		public void onSuccessResponse(int id, Object response) {

			if (id == payGetOrderId) {
				// The listener hears 0 before the pay screen is started with the server's order id
				// under the key orderid.
				callbackPayListener(0);
				Bundle bundle = new Bundle();
				bundle.putLong("orderid", ((OrderResult) response).getOrderId());
				mContext.startActivity(ActivityBase.getIntent(mContext, FragmentPay.class, bundle));
			} else if (id == payGetpaymentInfoId) {
				BaseResult<ArrayList<PayRecord>> payRecord = (BaseResult<ArrayList<PayRecord>>) response;
				// A null or empty result list shows a toast instead of opening an empty record
				// screen. Otherwise the list is stored first, so the record screen can read it
				// through getPayRecordList.
				if (payRecord.getResult() == null || payRecord.getResult().isEmpty()) {
					ToastManager.makeToast(mContext, ResourceUtil.getResString("pay_record_empty"));
				} else {
					setPayRecordList(payRecord.getResult());
					mContext.startActivity(ActivityBase.getIntent(mContext, FragmentPayRecord.class));
				}
			}

		}

		@Override
		public void onErrorResponse(int id, VolleyError error) {

			if (id == payGetOrderId) {
				try {
					// The error message is parsed as a JSON result. If parsing fails, the order
					// path still reports 1 to the listener, while the record path falls back to a
					// generic failure toast.
					BaseResult<?> result = PayJsonHelper.getBaseResult(error.getMessage());
					handleErrorMessage(result, mContext);
					callbackPayListener(1);
				} catch (JSONException e) {
					e.printStackTrace();
					callbackPayListener(1);
				}

			} else if (id == payGetpaymentInfoId) {
				try {
					BaseResult<?> result = PayJsonHelper.getBaseResult(error.getMessage());
					handleErrorMessage(result, mContext);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastManager.makeToast(mContext, ResourceUtil.getResString("pay_record_fail"));
				}
			}

		}

	};

	private void handleErrorMessage(final BaseResult<?> result, Context context) {

		// Code -1 asks the user to retry, and 10004 goes to the token listener with no toast.
		// Every other code, including 1, shows the server's message.
		switch (result.getCode()) {
		case -1:
			ToastManager.makeToast(context, ResourceUtil.getResString("pay_try_again"));
			break;
		case 10004:
		    callbackOnTokenInvalid();
			break;
		case 1:
			showErrorToast(context, result);
			break;
		default:
			showErrorToast(context, result);
			break;
		}
	}

	private void showErrorToast(Context context, BaseResult<?> result) {

		// A null result or a blank message shows nothing.
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			ToastManager.makeToast(context, "" + result.getMessage());
		}
	}
}
