package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamBuilder { 

	public static List buildParams(OrderData c, byte acType){
		List params = new ArrayList();
		switch (acType) {
		case 0: // 创建
			params.add(new BasicNameValuePair("ticket", c.getOrderSerial()));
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
			params.add(new BasicNameValuePair("orderId", c.getPayChannel()));
			params.add(new BasicNameValuePair("payMoney", c.getPayMoney()));
			params.add(new BasicNameValuePair("status", c.getExtraData()));
			params.add(new BasicNameValuePair("appId", c.getAppId()));
			params.add(new BasicNameValuePair("payedTime", c.getTerminalId()));
			params.add(new BasicNameValuePair("retInfo", c.getRetInfo()));
			params.add(new BasicNameValuePair("signature", c.getSignature()));
			break;
		case 3: // 获取
			params.add(new BasicNameValuePair("orderId", c.getPayChannel()));
			break;
		}
		return params;
	}

}
