/*
 * Reads only the code and message of a pay-server reply and leaves result unset.
 */
package com.evdavan.paytv.net;

import com.evdavan.sdktv.bean.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付服务器返回的JSON
 */
public class PayJsonHelper {

	/**
	 * 取出 code 和 message；不是JSON时抛出JSONException
	 */
	public static BaseResult<?> getBaseResult(String json) throws JSONException {
		// Volley errors with no message arrive as null. Throwing here lets callers handle them in
		// the same catch as bad JSON.
		if (json == null) {
			throw new JSONException("no content");
		}
		JSONObject object = new JSONObject(json);
		BaseResult<Object> result = new BaseResult<Object>();
		// A missing code throws; a missing message becomes "".
		result.setCode(object.getInt("code"));
		result.setMessage(object.optString("message"));
		return result;
	}
}
