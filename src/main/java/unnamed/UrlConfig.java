/*
 * Maps an order action code to its server URL under one host, which a system property can
 * override.
 */
package unnamed;

public class UrlConfig {

	/**
	 * Set by QrPayManager before each payment, to 0 or 1.
	 */
	public static int payMode; // 支付方式
	private static String host = System.getProperty("galtedex.host", "https://payOrder.example");
	// 订单操作名称
	public static final String[] actionNames = new String[] { "创建", "核实", "通知", "获取" };

	/**
	 * An unknown code falls to default and returns an empty string.
	 */
	public static String buildUrl(byte acType, int payState) {
		String url = "";
		switch (acType) {
		case 0: // 订单创建
			url = host + "/appstore_service/appStore!create.action";
			break;
		case 1: // 支付核实
			url = host + "/appstore_service/appStore!check.action";
			break;
		case 2: // 支付通知
			url = host + "/order/notify";
			break;
		case 3: // 订单详情
			url = host + "/appstore_service/appStore!orderDetail.action";
			break;
		default:
			break;
		}
		return url;
	}

}
