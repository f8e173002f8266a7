package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamBuilder { 

	public static List buildParams(OrderData c, byte acType){
		List params = new ArrayList();
		switch (acType) {
		case 0: // 创建
			params.add(new BasicNameValuePair("ticket", c.getTicket()));
			params.add(new BasicNameValuePair("mac", c.getDeviceMac()));
			params.add(new BasicNameValuePair("appOrderId", c.getAppOrderId()));
			params.add(new BasicNameValuePair("appOrderTitle", c.getAppOrderTitle()));
			params.add(new BasicNameValuePair("appOrderDesc", c.getAppOrderDesc()));
			params.add(new BasicNameValuePair("payWay", c.getPayMode()));
			params.add(new BasicNameValuePair("payMoney", c.getPayMoney()));
			params.add(new BasicNameValuePair("payResultNotifyUrl", c.getPayResultNotifyUrl()));
			params.add(new BasicNameValuePair("appId", c.getAppId()));
			params.add(new BasicNameValuePair("retInfo", c.getRetInfo()));
			params.add(new BasicNameValuePair("signature", c.getSignature()));
			break;
		case 1: // 核实
			params.add(new BasicNameValuePair("appId", c.getAppId()));
			params.add(new BasicNameValuePair("appOrderId", c.getAppOrderId()));
			break;
		case 2: // 通知
			params.add(new BasicNameValuePair("appOrderId", c.getAppOrderId()));
			params.add(new BasicNameValuePair("orderId", c.getOrderId()));
			params.add(new BasicNameValuePair("payMoney", c.getPayMoney()));
			params.add(new BasicNameValuePair("status", c.getStatus()));
			params.add(new BasicNameValuePair("appId", c.getAppId()));
			params.add(new BasicNameValuePair("payedTime", c.getPayedTime()));
			params.add(new BasicNameValuePair("retInfo", c.getRetInfo()));
			params.add(new BasicNameValuePair("signature", c.getSignature()));
			break;
		case 3: // 获取
			params.add(new BasicNameValuePair("orderId", c.getOrderId()));
			break;
		}
		return params;
	}

}
