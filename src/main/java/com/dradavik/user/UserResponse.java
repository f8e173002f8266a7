/*
 * Common result fields for user-service responses. Subclasses assign the package-private fields in
 * their constructors; until then the code is FAIL (6) and the request id is empty.
 */
package com.dradavik.user;

public class UserResponse {
	public static final int USER_RESPONSE_RESULT_OK = 0;
	public static final int USER_RESPONSE_RESULT_NOT_PREPARED = 5;
	public static final int USER_RESPONSE_RESULT_FAIL = 6;

	int mResponseCode = USER_RESPONSE_RESULT_FAIL;
	String mRequestId = "";

	public final String getRequestId() {
		return mRequestId;
	}

	public final int getResponseCode() {
		return mResponseCode;
	}
}
