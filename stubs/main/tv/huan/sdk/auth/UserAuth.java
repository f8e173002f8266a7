/*
 * Stand-in for the Huan auth SDK's device account (tv.huan.sdk.auth), a host SDK not in the tree.
 * Not part of the app.
 */
package tv.huan.sdk.auth;

public class UserAuth {
	private final String deviceNum;
	private final String huanId;
	private final String huanToken;

	UserAuth(String deviceNum, String huanId, String huanToken) {
		this.deviceNum = deviceNum;
		this.huanId = huanId;
		this.huanToken = huanToken;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public String getHuanId() {
		return huanId;
	}

	public String getHuanToken() {
		return huanToken;
	}
}
