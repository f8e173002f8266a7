package com.altenex.youchangsdk;

import com.altenex.youchangsdk.handle.UserHandle;

/**
 * Used to get user's message.
 * @see void{@link #getUser(UserHandle userHandle)}
 */
public abstract class GetUser {
	/**
	 * Get user's message from operator.
	 * @param userHandle {@link UserHandle} the result handler implemented by game.
	 * @code
	 * alteNexSDK.getUser(userHandle);
	 * @endcode
	 */
	public abstract void getUser(UserHandle userHandle);

}
