/*
 * Base callback class that keeps a Context; subclasses override whichever of the two empty hooks
 * they need, since neither has to be implemented.
 */
package com.dradavik.user;

import android.content.Context;

public abstract class UserObserver {
	private Context mContext;

	public UserObserver(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void onUserPrepared(boolean success) {
	}

	public void onGetApplicationUserId(GetApplicationUserIdResponse response) {
	}
}
