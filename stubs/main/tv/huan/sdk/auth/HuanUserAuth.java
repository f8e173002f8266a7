/*
 * Stand-in for the Huan auth SDK (tv.huan.sdk.auth), a host SDK not in the tree: answers the
 * device's Huan account (device number "000" = none, the default); the token is made from the
 * account and the asking package. Not part of the app.
 */
package tv.huan.sdk.auth;

import android.content.Context;
import android.os.Handler;

public class HuanUserAuth {
	private static String deviceNum = "000";
	private static String huanId;

	/** Device state, set by the host part: the device's number and its Huan account. */
	public static synchronized void setDeviceAccount(String _deviceNum, String _huanId) {
		deviceNum = _deviceNum;
		huanId = _huanId;
	}

	public static synchronized UserAuth getdevicesinfo(Context context, Handler handler) {
		if (huanId == null || "000".equals(deviceNum)) {
			return new UserAuth(deviceNum, null, null);
		}
		String token = Integer.toHexString((huanId + "@" + context.getPackageName()).hashCode());
		return new UserAuth(deviceNum, huanId, token);
	}
}
