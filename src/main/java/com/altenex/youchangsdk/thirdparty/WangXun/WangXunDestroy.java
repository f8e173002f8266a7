/*
 * On channel destroy, tears down the QR pay platform through its static onDestroy.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import com.galtedex.sdk.platform.GaltedexPlatform;
import com.altenex.youchangsdk.Destroy;

public class WangXunDestroy extends Destroy {

	@Override
	public void destroy() {
		GaltedexPlatform.onDestroy();
	}

}
