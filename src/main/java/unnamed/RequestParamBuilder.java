/*
 * Builds the form fields posted for each order action from an OrderData. The action byte matches
 * UrlConfig.buildUrl. Action 0 sends the full order with ticket, device MAC, amount, notify URL
 * and signature. Action 1 sends only the app and app order ids, action 2 the payment outcome with
 * signature, and action 3 only the server order id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamBuilder { 

	/**
	 * An unknown action returns an empty list rather than failing. Getter results are passed as
	 * read, so a null value becomes a null field value.
	 */
	public static List buildParams(OrderData order, byte acType){
		List params = new ArrayList();
		switch (acType) {
		case 0: // 创建
			params.add(new BasicNameValuePair("ticket", order.getTicket()));
			params.add(new BasicNameValuePair("mac", order.getDeviceMac()));
			params.add(new BasicNameValuePair("appOrderId", order.getAppOrderId()));
			params.add(new BasicNameValuePair("appOrderTitle", order.getAppOrderTitle()));
			params.add(new BasicNameValuePair("appOrderDesc", order.getAppOrderDesc()));
			params.add(new BasicNameValuePair("payWay", order.getPayMode()));
			params.add(new BasicNameValuePair("payMoney", order.getPayMoney()));
			params.add(new BasicNameValuePair("payResultNotifyUrl", order.getPayResultNotifyUrl()));
			params.add(new BasicNameValuePair("appId", order.getAppId()));
			params.add(new BasicNameValuePair("retInfo", order.getRetInfo()));
			params.add(new BasicNameValuePair("signature", order.getSignature()));
			break;
		case 1: // 核实
			params.add(new BasicNameValuePair("appId", order.getAppId()));
			params.add(new BasicNameValuePair("appOrderId", order.getAppOrderId()));
			break;
		case 2: // 通知
			params.add(new BasicNameValuePair("appOrderId", order.getAppOrderId()));
			// orderId and payedTime come from parsed create and check replies, so notify needs
			// those replies applied to the order first.
			params.add(new BasicNameValuePair("orderId", order.getOrderId()));
			params.add(new BasicNameValuePair("payMoney", order.getPayMoney()));
			params.add(new BasicNameValuePair("status", order.getStatus()));
			params.add(new BasicNameValuePair("appId", order.getAppId()));
			params.add(new BasicNameValuePair("payedTime", order.getPayedTime()));
			params.add(new BasicNameValuePair("retInfo", order.getRetInfo()));
			params.add(new BasicNameValuePair("signature", order.getSignature()));
			break;
		case 3: // 获取
			// orderId is the server id set when a create reply is parsed.
			params.add(new BasicNameValuePair("orderId", order.getOrderId()));
			break;
		}
		return params;
	}

}
