/*
 * Runs order requests against the payment server and turns JSON replies into OrderData fields.
 * startTask hands an action code, the order and a callback to an OrderTask thread, which posts the
 * request, calls parseResponse and then notifyResult. pollStatus instead posts a check request
 * synchronously on the caller's thread. Action codes are shared with UrlConfig,
 * RequestParamBuilder and resultCodes: 0 create, 1 check, 2 notify, 3 get.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProcessor {

	/**
	 * Success code per action, indexed by the action byte: action 0 reports "2000" and action 3
	 * reports "2003".
	 */
	final String[] resultCodes = new String[] { "2000", "2001", "2002", "2003" };

	// 通知处理结果
    final void notifyResult(OrderCallback callback, OrderData data, String code, String msg, String json) {
        // When called from OrderTask, the callback runs on the worker thread, not the UI thread.
        callback.onResult(data, code, msg, json);
        PayLog.logResponse(code, msg, json);
    }
    
    /**
     * Returns true only when every key the action reads is present. Non-JSON content or a missing
     * key makes the constructor or getString throw, so the method returns false, possibly after
     * some fields were already set. Action 3 and unknown codes read nothing but still return true
     * for valid JSON.
     */
    boolean parseResponse(byte action, String content, OrderData data){
		try {
			JSONObject jsonObj = new JSONObject(content);
			String orderId;
			switch(action) {
			case 0:
				orderId = jsonObj.getString("orderId");
				String ability = jsonObj.getString("ability");
				data.setOrderId(orderId);
				data.setQrUrl(ability);
				break;
			case 1:
				orderId = jsonObj.getString("orderId");
				String payedTime = jsonObj.getString("payedTime");
				String status = jsonObj.getString("status");
				data.setOrderId(orderId);
				data.setPayedTime(payedTime);
				data.setStatus(status);
				break;
			case 2:
				data.setRemark(jsonObj.getString("isNodified"));
				break;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
    }
	
	// 主动轮询支付结果
	public OrderData pollStatus(OrderData data) {
		String url = UrlConfig.buildUrl((byte) 1, data.getPayState());
		String content = HttpPoster.postForm(url, RequestParamBuilder.buildParams(data, (byte) 1));
		// The raw reply is stored even when it is null or cannot be parsed.
		data.setResultData(content);
		PayLog.logInfo("QRManagerImpl", "[轮询Json]\n" + content);
		if (content != null) {
			boolean isParseOk = true;
			String payedTime = "";
			String status = "";
			try {
				JSONObject jsonObj = new JSONObject(content);
				payedTime = jsonObj.getString("payedTime");
				status = jsonObj.getString("status");
				data.setPayedTime(payedTime);
				data.setStatus(status);
			} catch (JSONException e) {
				isParseOk = false;
			}
			// Only status "1" returns the order. Any other status, bad JSON or null content
			// returns null, although the parsed fields and raw content stay on data.
			if (isParseOk && data.getStatus().equals("1")) {
				return data;
			}
		}
		return null;
	}

    public void startTask(byte action, OrderData data, OrderCallback callback) {
        new OrderTask(this, action, data, callback).start();
    }
}
