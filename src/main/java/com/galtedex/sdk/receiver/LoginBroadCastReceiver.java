/*
 * Lets one shared receiver start the user-center app and react to its return broadcast.
 * registerReceiver must come first. startLogin or startPay then records the activity and listener,
 * sets payMode and launches the user-center package. When the account broadcast arrives, onReceive
 * acts on payMode: in login mode it reads the user name and reports success, and in pay mode it
 * passes the stored order info to PayController and clears it.
 */
package com.galtedex.sdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.galtedex.sdk.bean.UserInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.listener.OnPayProcessListener;

import unnamed.PayController;
import unnamed.PayLog;
import unnamed.PluginInstaller;

/**
 * 
 * 功能:接收账户广播
 */
public class LoginBroadCastReceiver extends BroadcastReceiver {
	private static final LoginBroadCastReceiver instance = new LoginBroadCastReceiver();
	private final String accountAction = "com.galtedex.user.account.back";
	/**
	 * Passed as the broadcast permission when registering, so only senders holding it can deliver
	 * the account broadcast to this receiver.
	 */
	private final String accountPermission = "com.galtedex.user.permission.ACCOUNT_BACK";// 用户中心应用定义并持有的签名级权限
	private Activity activity;
	private Activity registeredActivity;// 注册广播的Activity
	/**
	 * 0 selects login handling and 1 selects pay handling in onReceive; any other value makes
	 * onReceive do nothing.
	 */
	public int payMode = 0;// 0-login 1-pay

	private OnLoginProcessListener loginListener; // 登录监听器
	private OnPayProcessListener payListener; // 支付监听器

	public LoginBroadCastReceiver() {

	}

	public static synchronized LoginBroadCastReceiver getInstance() {
		return instance;
	}

	/**
	 * 功能: 广播注册
	 * 参数:@param con
	 */
	private void registerAccountReceiver(Activity con) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(accountAction);
			// The highest priority, so this receiver comes first when the broadcast is sent as an
			// ordered broadcast.
			filter.setPriority(Integer.MAX_VALUE);
			con.registerReceiver(this, filter, accountPermission, null);
			// Stored only after registration succeeds, so unregistering uses the same activity
			// that registered.
			registeredActivity = con;
		} catch (Exception e) {
			PayLog.logSensitive("订单广播注册失败");
		}
	}

	
	/**
	 * 功能:设置Activity，以便在接受到广播做页面跳转
	 * 参数:@param con
	 */
	public void setActivity(Activity con) {
		this.activity = con;
	}

	/**
	 * 功能:用于启动登录框
	 * 参数:@param con
	 * 参数:@param listener
	 */
	public void startLogin(Activity con, OnLoginProcessListener listener) {
		try {
			this.activity = con;
			this.loginListener = listener;
			payMode = 0;
			PackageManager packageManager = con.getPackageManager();
			// Returns null when the user-center package has no launch intent; any exception from
			// starting it is caught below and reported to the listener as a failure.
			Intent appIntent = packageManager
					.getLaunchIntentForPackage(PluginInstaller
							.getUserCenterPackage());
			con.startActivity(appIntent);
		} catch (Exception e) {
			PayLog.logSensitive("启动登录界面，发生异常");
			// The failure report carries the shared UserInfo, whose name may still be left from an
			// earlier read.
			listener.onFinishLoginListener(OnLoginProcessListener.LoginCode_Failed, UserInfo.getInstance());
		}
	}

	/**
	 * 功能:用于启动计费框
	 * 参数:@param con
	 * 参数:@param listener
	 */
	public void startPay(Activity con, OnPayProcessListener listener) {
		try {
			this.activity = con;
			this.payListener = listener;
			payMode = 1;
			PackageManager packageManager = con.getPackageManager();
			Intent appIntent = packageManager
					.getLaunchIntentForPackage(PluginInstaller
							.getUserCenterPackage());
			con.startActivity(appIntent);
		} catch (Exception e) {
			PayLog.logSensitive("启动登录界面，发生异常");
			// The pay listener gets SystemError with a message saying the login screen could not
			// be started.
			listener.onFinishPayListener(OnPayProcessListener.SystemError, "启动登录界面失败", null);
		}
	}

	/**
	 * 功能:设置回调
	 * 参数:@param listener
	 */
	public void setLoginListener(OnLoginProcessListener listener) {
		this.loginListener = listener;
	}

	/**
	 * 功能:设置回调
	 * 参数:@param listener
	 */
	public void setPayListener(OnPayProcessListener listener) {
		this.payListener = listener;
	}

	/**
	 * 功能:解除广播
	 */
	public void unregisterAccountReceiver() {
		registeredActivity.unregisterReceiver(this);
		PayLog.logSensitive("解除广播");
	}

	/**
	 * 功能:注册广播
	 * 参数:@param con
	 */
	public void registerReceiver(Activity con) {
		this.activity = con;
		PayLog.logSensitive("注册广播");
		registerAccountReceiver(con);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(accountAction)) {
			switch (payMode) {
			case 0: // login
				// Reads accounts through the stored activity rather than the receiver's context,
				// then reports success with the shared UserInfo.
				UserInfo.getInstance().readUserName(activity);
				loginListener.onFinishLoginListener(
						OnLoginProcessListener.LoginCode_Success,
						UserInfo.getInstance());
				break;
			case 1: // pay
				PayController.getInstance().startPay(activity, payListener,
						PayController.getInstance().getOrderInfo());
				// The order info is cleared after the hand-off, so a later pay-mode broadcast does
				// not reuse the same order.
				PayController.getInstance().setOrderInfo(null);
				break;
			}
		}
	}

}
