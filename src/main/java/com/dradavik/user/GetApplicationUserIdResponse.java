/*
 * Turns the service's reply Bundle into a response that holds the application user id.
 */
package com.dradavik.user;

import android.os.Bundle;

public class GetApplicationUserIdResponse extends UserResponse {
	private String mApplicationUserId = "";

	public GetApplicationUserIdResponse(boolean bResult, String requestId, Bundle data) {
		mRequestId = requestId;
		// There are three outcomes. bResult false gives NOT_PREPARED (5). RESPONSE_CODE 0 gives OK
		// and the id, which defaults to "". Null data or any other code keeps FAIL (6) and "".
		if (!bResult) {
			mResponseCode = USER_RESPONSE_RESULT_NOT_PREPARED;
		} else if (data != null && data.getInt("RESPONSE_CODE", USER_RESPONSE_RESULT_FAIL) == 0) {
			mResponseCode = USER_RESPONSE_RESULT_OK;
			mApplicationUserId = data.getString("APPLICATION_USER_ID", "");
		}
	}

	public String getApplicationUserId() {
		return mApplicationUserId;
	}
}
