package com.galtedex.sdk.listener;

import com.galtedex.sdk.bean.UserInfo;

/**
 * <p>
 * APP调用登录时传入的回调<br/>
 * 会在完成登录操作后通知该回调
 * </p>
 */
public interface OnLoginProcessListener {
	int LoginCode_Success = 1000;// 获取数据成功
	int LoginCode_Failed = 1001;// 启动登录界面失败

	/**
	 * Both codes pass the shared UserInfo instance. On failure its userName may be null or left
	 * over from an earlier login.
	 */
	public void onFinishLoginListener(int code, UserInfo userInfo);
}
