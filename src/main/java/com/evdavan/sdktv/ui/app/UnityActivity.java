/*
 * Unity-facing activity: a game script calls its public methods to configure the SDK, log in, read
 * the signed-in account and start payment. Results come back asynchronously. The login listener
 * and the payment listener turn SDK codes into UnitySendMessage calls, naming a method on the
 * scene object held in RECEIVED_SCENE. Reads of the current account return null when nobody is
 * signed in rather than throwing.
 */
package com.evdavan.sdktv.ui.app;

import android.util.Log;
import android.widget.Toast;

import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.bean.Account;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {

	private static final String TAG = "UnityActivity";

	// 回调时UnitySendMessage接收消息的对象名
	private static String RECEIVED_SCENE = "Main Camera";
		
	/**
	 * 设置是否为调试模式
	 * @param isDebug
	 */
	public void setDebugMode(boolean isDebug) {
		// Every method below forwards to the EvdavanTVPlatform singleton and is meant to be called
		// from Unity scripts.
		EvdavanTVPlatform.getInstance().setDebugMode(isDebug);
	}
	
	/**
	 * 初始化App信息
	 * @param appId
	 * @param appKey
	 */
	public void initAppInfo(int appId, String appKey) {
		EvdavanTVPlatform.getInstance().initAppInfo(this, appId, appKey);
	}
	
	/**
	 * 进入游戏登录入口界面
	 */
	public void doLogin() {
		// Login results arrive later through mILoginInformation, not as a return value.
		EvdavanTVPlatform.getInstance().doLogin(this, EvdavanTVPlatform.LoginType.GAME_LOGIN, mILoginInformation);
	}
	
	/**
	 * 注销账号
	 */
	public void doLogout() {
		EvdavanTVPlatform.getInstance().logoutAccount(this);
	}
	
	/**
	 * 还回登录状态
	 * @return
	 */
	public int getLoginStatus() {

		// Passes the platform's integer status through unchanged.
		return EvdavanTVPlatform.getInstance().getLoginStatus(this);
	}
	
	/*
	 * 还回userId
	 */
	public String getCurrentAccountUserId() {

		// The same null guard appears in the two getters below: null means no signed-in account,
		// and the numeric user id is turned into text for Unity.
		Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(this);
		if(account == null)
		{
			return null;
		}
		return String.valueOf(account.getUserId());
	}
	
	/*
	 * 还回userNike
	 */
	public String getCurrentAccountNike() {
		Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(this);
		if(account == null)
		{
			return null;
		}
		return account.getUserNickname();
	}
	
	/*
	 * 还回userToken
	 */
	public String getCurrentAccountToken() {

		Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(this);
		if(account == null)
		{
			return null;
		}
		return account.getUserToken();
	}
	
	/**
	 * 显示个人中心界面
	 */
	public void startIndividualCenter() {
		EvdavanTVPlatform.getInstance().startIndividualCenter(this);
	}
	
	/**
	 * RECEIVED_SCENE is static, so the target object name is shared by every instance and applies
	 * to callbacks fired after the change.
	 */
	public static void setRECEIVED_SCENE(String RECEIVED_SCENE) {
		UnityActivity.RECEIVED_SCENE = RECEIVED_SCENE;
	}
	
	/**
	 * 进入支付界面
	 * 
	 * @param cpOderNO
	 *            CP生成的订单号
	 * @param price
	 *            商品费用
	 * @param subject
	 *            商品描述
	 * @param serverId 服务器编号
	 * @param ext 扩展信息
	 */
	public void startPay(String cpOderNO, int price,
			String subject, int serverId, String ext) {
		

		// Without a signed-in account no order is created and Unity receives no callback; only the
		// toast signals the failure.
		Account account = EvdavanTVPlatform.getInstance().getCurrentAccount(this);
		if (account == null) {
			Toast.makeText(this,
					"当前没有登录账号,请重新登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		Order order = new Order();
		order.setOrderNo(cpOderNO);
		Log.d(TAG,"APPID = "+EvdavanTVPlatform.getInstance().getAppId());

		order.setPrice(price);
		order.setDescription(subject);
		order.setServerId(serverId);
		order.setExt(ext);

		// The listener's code picks the Unity method: 0 OrderSuccess, 1 OrderFail, 2 PaySuccess, 3
		// PayFail, 4 PayCancel; each sends its method name also as the message string.
		EvdavanTVPlatform.getInstance().payment(order, this,
				new EvdavanTVPlatform.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// 在Unity中需要注意的是发送消息，然后调用Unity脚本指定函数
						switch (code) {
						case 0:
							// 下单成功的处理
							Log.d(TAG, "下单成功");
							// UnitySendMessage takes the scene object name, the script method to
							// call and a string argument.
							UnityPlayer.UnitySendMessage(RECEIVED_SCENE,
									"OrderSuccess", "OrderSuccess");
							break;

						case 1:
							// 下单失败的处理
							Log.d(TAG, "下单失败");
							UnityPlayer.UnitySendMessage(RECEIVED_SCENE,
									"OrderFail", "OrderFail");
							break;
						case 2:
							// 支付成功的处理
							Log.d(TAG, "支付成功");
							UnityPlayer.UnitySendMessage(RECEIVED_SCENE,
									"PaySuccess", "PaySuccess");
							break;

						case 3:
							// 支付失败的处理
							Log.d(TAG, "支付失败");
							UnityPlayer.UnitySendMessage(RECEIVED_SCENE,
									"PayFail", "PayFail");
							break;
						case 4:
							// 取消支付的处理
							Log.d(TAG, "取消支付");
							UnityPlayer.UnitySendMessage(RECEIVED_SCENE,
									"PayCancel", "PayCancel");
							break;
						// Codes outside 0 to 4 are only logged, so Unity is not told about them.
						default:
							// 支付流程中的error编码
							Log.d(TAG, "error code: " + code);
							break;
						}
					}
				});

	}
	
	/**
	 * 游戏登陆回调
	 */
	private EvdavanTVPlatform.ILoginListener mILoginInformation = new EvdavanTVPlatform.ILoginListener() {

		@Override
		public void onFinishLoginProgress(EvdavanTVPlatform.PlatformType platformType) {

			// PLATFORM_HIDDEN sends nothing; any enum value not listed reaches default and throws
			// IllegalArgumentException on the calling thread.
			switch (platformType) {
			case PLATFORM_LOGIN_SUCCESS:

				// 登陆成功
				UnityPlayer.UnitySendMessage(RECEIVED_SCENE, "LoginSuccess", "LoginSuccess");
				break;

			case PLATFORM_LOGIN_FAIL:

				// 登陆失败
				UnityPlayer.UnitySendMessage(RECEIVED_SCENE, "LoginFail", "LoginFail");
				break;

			case PLATFORM_LOGIN_CANCEL:

				// 取消登陆
				UnityPlayer.UnitySendMessage(RECEIVED_SCENE, "LoginCancel", "LoginCancel");
				break;

			case PLATFORM_HIDDEN:

				break;

			case PLATFORM_LOGOUT:

				// 注销账户
				UnityPlayer.UnitySendMessage(RECEIVED_SCENE, "LogoutSuccess", "LogoutSuccess");
				break;

			default:

				throw new IllegalArgumentException("platformType is error!");
			}
		}
	};
}
