/*
 * Stand-in for the BesTV box's services manager (com.bestv.ott.framework), a host SDK not in the
 * tree: the box user signed in on the device (none by default); the token is made from the user
 * and the asking package. Not part of the app.
 */
package com.bestv.ott.framework;

import android.content.Context;

public class BesTVServicesMgr {
	private static String boxUserId;
	private final String packageName;

	private BesTVServicesMgr(Context context) {
		packageName = context.getPackageName();
	}

	public static BesTVServicesMgr getInstance(Context context) {
		return new BesTVServicesMgr(context);
	}

	/** Device state, set by the host part: the box user signed in (null = none). */
	public static synchronized void setBoxUser(String userId) {
		boxUserId = userId;
	}

	public String getUserID() {
		synchronized (BesTVServicesMgr.class) {
			return boxUserId;
		}
	}

	public String getUserToken() {
		String userId = getUserID();
		return userId == null ? null : Integer.toHexString((userId + "@" + packageName).hashCode());
	}
}
