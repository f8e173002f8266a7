/*
 * Worker thread that performs one order action. It posts the action's parameters to the action's
 * URL, lets the owning OrderProcessor parse the reply into the order, and reports one result to
 * the callback. A null reply reports SystemError and a parsed reply reports the action's success
 * code. Otherwise the server's errorCode and errorMsg are reported, with a fallback to SystemError
 * when those keys are missing.
 */
package unnamed;

import com.galtedex.sdk.listener.OnPayProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class OrderTask extends Thread {

    final OrderProcessor owner;
    final byte type;
    final OrderData order;
    final OrderCallback listener;

    OrderTask(OrderProcessor owner,byte action, OrderData data, OrderCallback callback) {
        this.owner = owner;
        this.type = action;
        this.order = data;
        this.listener = callback;
    }

    @Override
    public void run() {
        // type indexes actionNames and resultCodes, which both have four entries, so it must be 0
        // to 3 or the array access throws.
        PayLog.logInfo("QRManagerImpl", "开始"+ UrlConfig.actionNames[this.type] +"订单...");
        String content = HttpPoster.postForm(UrlConfig.buildUrl(this.type, order.getPayState()), RequestParamBuilder.buildParams(this.order, this.type));
        
        if(content == null) { // 无返回
        	owner.notifyResult(this.listener, this.order, OnPayProcessListener.SystemError, "订单"+ UrlConfig.actionNames[this.type] +"地址访问异常", content);
        	return;
        }
        if(owner.parseResponse(type, content, order)){
        	owner.notifyResult(this.listener, this.order, owner.resultCodes[this.type], "订单"+ UrlConfig.actionNames[this.type] +"成功", content);
        	return;
        } else {
        	// A reply that failed parsing may still be an error object:
        	// {"errorCode":"E1","errorMsg":"x"} is passed through as code E1 with message x.
        	try {
        		JSONObject jsonObj = new JSONObject(content);
        		String errorCode = jsonObj.getString("errorCode");
				String errorMsg = jsonObj.getString("errorMsg");
				owner.notifyResult(this.listener, this.order, errorCode, errorMsg, content);
        	} catch (JSONException e) { // 数据非法
        		owner.notifyResult(this.listener, this.order, OnPayProcessListener.SystemError, "订单Json解析失败", content);
        	}
        }
    }
}
