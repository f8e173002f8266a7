package com.galtedex.sdk.platform;

import android.app.Activity;

import com.galtedex.sdk.bean.OrderInfo;
import com.galtedex.sdk.listener.OnLoginProcessListener;
import com.galtedex.sdk.listener.OnPayProcessListener;
import com.galtedex.sdk.receiver.LoginBroadCastReceiver;

import unnamed.LoginManager;
import unnamed.PayLog;
import unnamed.QrPayManager;

/**
 * 
 * 功能:SDK管理类
 */
public class GaltedexPlatform {
	/**
	 * Eager singleton. init, onDestroy and setDebug are static, while login and the pay calls go
	 * through the instance.
	 */
	private static final GaltedexPlatform instance = new GaltedexPlatform();

	public static synchronized GaltedexPlatform getInstance() {
		return instance;
	}

	/**
	 * 
	 * 功能:初始化
	 * 参数:@param con
	 */
	public static void init(Activity con){
		// Registers the shared account receiver on this activity. onDestroy later unregisters it
		// from the same activity, so init must come first.
		LoginBroadCastReceiver.getInstance().registerReceiver(con);
	}
	
	/**
	 * 
	 * 功能:反注册广播
	 */
	public static void onDestroy() {
		// Unregisters from the activity that init received.
		LoginBroadCastReceiver.getInstance().unregisterAccountReceiver();
	}

	/**
	 * 日志开关
	 * 
	 * @param enabled 是否显示日志
	 */
	public static void setDebug(boolean enabled) {
		PayLog.setEnabled(enabled);
	}

	/**
	 * <p>
	 * 进入登录框
	 * </p>
	 * 
	 * @param activity 上下文
	 * @param listener 登录监听器，在登录完成后返回
	 */
	public void login(Activity activity, OnLoginProcessListener listener) {
		LoginManager.getInstance().startLogin(activity, listener);
	}

	/**
	 * <p>
	 * 内购
	 * </p>
	 * 
	 * @param activity 上下文
	 * @param listener 支付监听器，在支付完成后返回
	 * @param orderInfo 订单信息
	 */
	public void payInnerOrder(Activity activity, OnPayProcessListener listener, OrderInfo orderInfo) {
		// payInnerOrder and payOrder differ only in which QrPayManager entry point they call.
		QrPayManager.getInstance().startPayAlternate(activity, listener, orderInfo);
	}
	
	/**
	 * <p>
	 * 支付
	 * </p>
	 * @param activity 上下文
	 * @param callbackListener 支付接口监听器，在支付完成后返回
	 * @param orderInfo 订单信息
	 */
	public void payOrder(Activity activity, OnPayProcessListener callbackListener, OrderInfo orderInfo) {
		QrPayManager.getInstance().startPay(activity, callbackListener, orderInfo);
	}
}
