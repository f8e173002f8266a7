/*
 * Sends pay-server requests through one shared Volley queue, held by a lazy singleton. Each public
 * method reads its form fields from PayManager at call time, so PayManager must already hold the
 * app, user and order values. The method then posts those fields together with a result type.
 * onServerResponse checks the reply's code and builds the object for that type. Exactly one of the
 * listener's two callbacks runs per request, with the caller's id unchanged.
 */
package com.evdavan.paytv.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.FormRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务器的请求，参数取自PayManager（应用、用户、订单）。
 * 请求以表单POST发送，服务器返回 {"code":0,"message":"","result":...}；
 * code为0时 onSuccessResponse，其他code时 onErrorResponse 的 VolleyError.getMessage() 是服务器返回的JSON。
 * <ul>
 * <li>createOrder: appId, channelId, userId, token, orderNo, price, description, serverId, ext → result {"orderId":long}</li>
 * <li>records: appId, channelId, userId, token → result [{"orderNo","makeOrderTime","gameName","price","payTypeName","payStatus","chargeStatus"}]</li>
 * <li>orderState: appId, channelId, userId, token, orderId → result {"payStatus":int}</li>
 * </ul>
 */
public class PayDownloaderManager {

	private static final Log mLog = Log.getLog(PayDownloaderManager.class.getCanonicalName());

	/**
	 * Read once, when the class loads; setting the system property later does not change the
	 * endpoints.
	 */
	private static final String HOST = System.getProperty("evdavan.pay.host", "https://pay.sdk.example");
	private static final String CREATE_ORDER = HOST + "/pay/createOrder";
	private static final String PAY_RECORDS = HOST + "/pay/records";
	private static final String ORDER_STATE = HOST + "/pay/orderState";

	/**
	 * These values pick the parsing branch in onServerResponse; any other value falls into the
	 * payStatus branch.
	 */
	private static final int RESULT_ORDER = 0;
	private static final int RESULT_RECORDS = 1;
	private static final int RESULT_PAY_STATUS = 2;

	private static PayDownloaderManager instance;

	private final RequestQueue mRequestQueue;

	/**
	 * The first caller's context decides the queue; contexts passed on later calls are ignored.
	 */
	public static synchronized PayDownloaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayDownloaderManager(context);
		}
		return instance;
	}

	private PayDownloaderManager(Context context) {
		// Using the application context keeps the long-lived queue from holding on to an Activity.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * 为PayManager中的订单下单，回调OrderResult
	 */
	public void getOrderResult(INetworkStatus listener, int id) {
		PayManager pay = PayManager.getInstance();
		Map<String, String> params = userParams();
		params.put("orderNo", pay.getOrder());
		params.put("price", String.valueOf(pay.getPrice()));
		params.put("description", pay.getDescription());
		params.put("serverId", String.valueOf(pay.getServerId()));
		params.put("ext", pay.getExt());
		post(listener, id, CREATE_ORDER, params, RESULT_ORDER);
	}

	/**
	 * 当前用户的消费记录，回调 BaseResult&lt;ArrayList&lt;PayRecord&gt;&gt;
	 */
	public void getPayRecord(INetworkStatus listener, int id) {
		post(listener, id, PAY_RECORDS, userParams(), RESULT_RECORDS);
	}

	/**
	 * 订单的支付状态，回调 Integer（取值同 PayRecord.getPayStatus()）
	 */
	public void getOrderState(INetworkStatus listener, int id, long orderId) {
		Map<String, String> params = userParams();
		params.put("orderId", String.valueOf(orderId));
		post(listener, id, ORDER_STATE, params, RESULT_PAY_STATUS);
	}

	/**
	 * Builds a new map on each call, so callers can add request-specific keys without affecting
	 * other requests.
	 */
	private Map<String, String> userParams() {
		PayManager pay = PayManager.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", String.valueOf(pay.getAppId()));
		params.put("channelId", String.valueOf(pay.getChannelId()));
		params.put("userId", String.valueOf(pay.getUserId()));
		params.put("token", pay.getUserToken());
		return params;
	}

	private void post(final INetworkStatus listener, final int id, String url, Map<String, String> params,
			final int resultType) {
		mRequestQueue.add(new FormRequest(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onServerResponse(listener, id, response, resultType);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport and HTTP failures reach the listener with Volley's own error, whose
				// message is not server JSON and may be null.
				mLog.e("request " + id + " failed: " + error);
				listener.onErrorResponse(id, error);
			}
		}));
	}

	private void onServerResponse(INetworkStatus listener, int id, String response, int resultType) {
		Object content;
		try {
			JSONObject json = new JSONObject(response);
			// A non-zero code passes the whole body on as the error message. For
			// {"code":10004,...}, FragmentPay parses it back with PayJsonHelper and reports an
			// invalid token.
			if (json.getInt("code") != 0) {
				listener.onErrorResponse(id, new VolleyError(response));
				return;
			}
			switch (resultType) {
			case RESULT_ORDER:
				// A missing result object or orderId throws here, and the reply is reported as a
				// ParseError.
				content = new OrderResult(json.getJSONObject("result").getLong("orderId"));
				break;
			case RESULT_RECORDS:
				// A missing or non-array result gives an empty list rather than an error. The
				// BaseResult carries only the message and the list, so its code stays 0.
				JSONArray array = json.optJSONArray("result");
				ArrayList<PayRecord> records = new ArrayList<PayRecord>();
				// A single element that is not an object fails the whole response as a ParseError.
				for (int i = 0; array != null && i < array.length(); i++) {
					records.add(new PayRecord(array.getJSONObject(i)));
				}
				BaseResult<ArrayList<PayRecord>> result = new BaseResult<ArrayList<PayRecord>>();
				result.setMessage(json.optString("message"));
				result.setResult(records);
				content = result;
				break;
			default:
				// Autoboxed to Integer, which FragmentPay casts back.
				content = json.getJSONObject("result").getInt("payStatus");
				break;
			}
		} catch (JSONException e) {
			// Also covers bodies that are not JSON or that lack a code.
			listener.onErrorResponse(id, new ParseError(e));
			return;
		}
		// Reached only after content was assigned in one of the three branches.
		listener.onSuccessResponse(id, content);
	}
}
