/*
 * Fetches the logged-in account from the market's info service and reports it through UserHandle.
 * It builds a JSON request with a transaction ID and calls getInfo synchronously. On code "0" it
 * copies the user name and token into an Account and into AlteNexSDK, where the HTTP reports and
 * payment later read them.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.annotation.SuppressLint;
import android.util.Log;

import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSTelecomGetUser extends GetUser {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void getUser(UserHandle _userHandle) {

		Calendar c = Calendar.getInstance();

		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String sysDatetime = dateformat1.format(c.getTime());

		// The transaction ID joins the SP id, a 14-digit local timestamp, five zeros and the epoch
		// milliseconds.
		String transactionID = JSTelecomConstant.getInstance().getSPID() + sysDatetime + "00000"
				+ System.currentTimeMillis();
		JSONObject req = new JSONObject();
		try {
			req.put("transactionID", transactionID);
			req.put("APIversion", "1");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		try {
			
			Account account = new Account();
			// The info service is null until binding from init completes; an earlier call throws
			// NullPointerException, which the catch reports as failure.
			String result = JSTelecomConstant.getInstance().getGetInfoService().getInfo(req.toString());
			if (result == null || "".equals(result)) {

				_userHandle.onHandle(ResultTag.FAIL, "获取账号认证失败",account);

			} else {

				Log.d("return result", result);

				JSONTokener jsonTokener = new JSONTokener(result);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

				if (jsonObject.getString("code").equals("0")) {
					account.setUserAccount(jsonObject.getString("APPUserName"));
					account.setUserToken(jsonObject.getString("userToken"));
					AlteNexSDK.setUserAccount(account.getUserAccount());
					AlteNexSDK.setUserToken(account.getUserToken());
					
					_userHandle.onHandle(ResultTag.SUCCESS, "success",account);
				} else {
					// Any non-zero code is reported with the service's description text and an
					// empty Account.
					_userHandle.onHandle(ResultTag.FAIL, jsonObject.getString("description"),account);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			_userHandle.onHandle(ResultTag.FAIL, "获取账号认证失败", new Account());
		}

	}
}
