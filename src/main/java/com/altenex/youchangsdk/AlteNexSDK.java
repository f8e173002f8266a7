/*
 * Picks one operator backend per spid when the SDK is constructed, then forwards each game call to
 * that backend. The constructor first checks the appid's digit-sum check digit. It then records
 * the activity, ids and names in static fields and builds the Initialize, GetUser, PayMent and
 * Destroy objects for the spid. Initialization always runs on a new thread, user lookup and
 * destroy run on the caller's thread, and payment runs on either one depending on the spid. The
 * static fields are shared by every instance, so the most recent construction wins, and the static
 * getters expose them without a reference to the SDK.
 */
package com.altenex.youchangsdk;

import android.app.Activity;

import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.data.PaymentStruct;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomDestroy;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomGetUser;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomInitialize;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomPayMent;
import com.altenex.youchangsdk.thirdparty.TongZhou.TongZhouDestroy;
import com.altenex.youchangsdk.thirdparty.TongZhou.TongZhouGetUser;
import com.altenex.youchangsdk.thirdparty.TongZhou.TongZhouInitialize;
import com.altenex.youchangsdk.thirdparty.TongZhou.TongZhouPayMent;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunDestroy;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunGetUser;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunInitialize;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunPayMent;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVDestroy;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVGetUser;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVInitialize;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVPayMent;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangDestroy;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangGetUser;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangInitialize;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangPayMent;
import com.altenex.youchangsdk.thirdparty.ocn.OCNDestroy;
import com.altenex.youchangsdk.thirdparty.ocn.OCNGetUser;
import com.altenex.youchangsdk.thirdparty.ocn.OCNInitialize;
import com.altenex.youchangsdk.thirdparty.ocn.OCNPayMent;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiDestroy;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiGetUser;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiInitialize;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiPayMent;

public class AlteNexSDK {
	
	/**
	 * Static, so a second construction replaces the activity and ids seen by every earlier
	 * instance and by the static getters.
	 */
	private static Activity gameActivity = null;
	private static int spId = 0;
	private static int appId = 0;
	private static String packageName = "";
	private static String gameName = "";
	/**
	 * Written only through setUserAccount and setUserToken; the constructor leaves both strings as
	 * they were.
	 */
	private static String userAccount = "";
	private static String userToken = "";
	
	/**
	 * Set once by the constructor's spid switch and never reassigned; every case assigns all four,
	 * so a constructed instance never holds a null backend.
	 */
	private Initialize initialize;
	private GetUser getUser;
	private PayMent payMent;
	private Destroy destory;
	
	/**
	 * 构造方法
	 * @param _activity
	 * @param _spid
	 * @param _appid
	 * @param _packageName
	 * @param _gameName
	 */
	public AlteNexSDK(Activity _activity, int _spid, int _appid, String _packageName, String _gameName){
		// Checked before anything is stored, so a rejected appid leaves the static fields
		// untouched.
		if (!checkAppidIsValid(_appid)) {
			throw new RuntimeException("Wrong appid");
		}
		// These assignments run before the spid switch, so an unknown spid still overwrites the
		// static fields before its exception is thrown.
		gameActivity = _activity;
		spId = _spid;
		appId = _appid;
		packageName = _packageName;
		gameName = _gameName;
		switch (spId) {
		case SPID.BESTV:
			initialize = new BesTVInitialize();
			getUser = new BesTVGetUser();
			payMent = new BesTVPayMent();
			destory = new BesTVDestroy();
			break;
		case SPID.JIANGSUTELECOM:
			initialize = new JSTelecomInitialize();
			getUser = new JSTelecomGetUser();
			payMent = new JSTelecomPayMent();
			destory = new JSTelecomDestroy();
			break;
		case SPID.OCN:
			initialize = new OCNInitialize();
			getUser = new OCNGetUser();
			payMent = new OCNPayMent();
			destory = new OCNDestroy();
			break;
		case SPID.WANMEI:
			initialize = new WanMeiInitialize();
			getUser = new WanMeiGetUser();
			payMent = new WanMeiPayMent();
			destory = new WanMeiDestroy();
			break;
		case SPID.WANGXUN:
			initialize = new WangXunInitialize();
			getUser = new WangXunGetUser();
			payMent = new WangXunPayMent();
			destory = new WangXunDestroy();
			break;
		// TEST reuses the WangXun backend, but payMent does not list TEST, so its payments run on
		// a new thread while WANGXUN's run on the caller's thread.
		case SPID.TEST:
			initialize = new WangXunInitialize();
			getUser = new WangXunGetUser();
			payMent = new WangXunPayMent();
			destory = new WangXunDestroy();
			break;
		case SPID.HUANWANG:
			initialize = new HuanWangInitialize();
			getUser = new HuanWangGetUser();
			payMent = new HuanWangPayMent();
			destory = new HuanWangDestroy();
			break;
		case SPID.TONGZHOU:
			initialize = new TongZhouInitialize();
			getUser = new TongZhouGetUser();
			payMent = new TongZhouPayMent();
			destory = new TongZhouDestroy();
			break;
		// Any spid without a case ends here, including SPID.LESHI.
		default:
			throw new RuntimeException("Wrong spid");
		}
	}
	
	/**
	 * 检测appid是否合法
	 * @param in appid
	 * @return
	 */
	private static boolean checkAppidIsValid(int in) {
		in = in ^ 0x5A5A5A5;
		// The last decimal digit of the masked value is the check digit. The remaining digits, of
		// which there must be at least seven, are summed repeatedly until one digit is left, and
		// that digit must equal the check digit. For example, a masked value of 12345671 gives
		// check digit 1 and "1234567"; the digits sum to 28, then 2+8 = 10, then 1, so it passes,
		// while 12345679 fails.
		int yanZhuangMa = in % 10;
		String strdata = "" + in / 10;
		if (strdata.length() >= 7) {
			int j = 0;
			while (strdata.length() > 1) {
				for (int i = 0; i < strdata.length(); i++) {
					//分别取串中的每一个数字并相加
					j += Integer.parseInt(strdata.substring(i, i + 1));
				}
				//相加的结果转成字符串，重新加
				strdata = j + "";
				// Reset so each pass sums only the digits of the current string.
				j = 0;
			}
			String yanZhuangMaString = yanZhuangMa + "";
			return yanZhuangMaString.equals(strdata);
		}else {
			// Fewer than seven leading digits fails, which covers any positive masked value below
			// 10,000,000.
			return false;
		}
	}
	
	/**
	 * Init game prop, get points from operator. Running in another Thread immediately.
	 * @param initHandle {@link InitHandle} the result handler implemented by game.
	 */
	public void initService(final InitHandle initHandle) {
		// A new thread starts on every call, and nothing stops init from running twice at once if
		// initService is called again.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initialize.init(initHandle);
			}
		}).start();
	}
	
	/**
	 * Used to get user's message.
	 * @param userHandle {@link UserHandle} the result handler implemented by game.
	 */
	public void getUser(UserHandle userHandle) {
		// Runs on the caller's thread, unlike initService.
		getUser.getUser(userHandle);
	}
	
	public void payMent(final PaymentStruct _paymentStruct,final PayHandle payHandle) {
		// For these four operators the backend is called on the caller's thread. BESTV,
		// JIANGSUTELECOM, WANMEI and TEST get a new thread for each payment instead.
		if (spId == SPID.WANGXUN || spId == SPID.OCN || spId == SPID.TONGZHOU || spId == SPID.HUANWANG) {
			payMent.payMent(_paymentStruct, payHandle);
		}else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					payMent.payMent(_paymentStruct, payHandle);
				}
			}).start();
		}
	}
	
	public void enterUserCenter() {
		// The cast holds because the WANMEI case in the constructor always assigns a
		// WanMeiGetUser; for every other spid the call does nothing.
		if (spId == SPID.WANMEI) {
			((WanMeiGetUser)getUser).enterUserCenter();
		}
	}
	
	public void destroy() {
		// Runs on the caller's thread and does not reset the static fields.
		destory.destroy();
	}
	
	/**
	 * Null until the first AlteNexSDK is constructed.
	 */
	public static Activity getGameActivity() {
		return gameActivity;
	}
	
	public static String getUserAccount() {
		return userAccount;
	}

	/**
	 * Stores whatever is passed, null included, and getUserAccount returns it as is.
	 */
	public static void setUserAccount(String _userAccount) {
		userAccount = _userAccount;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserToken(String _userToken) {
		userToken = _userToken;
	}
	
	/**
	 * These getters return 0 or "" until a constructor call gets past the appid check.
	 */
	public static int getSpId() {
		return spId;
	}

	public static int getAppId() {
		return appId;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static String getGameName() {
		return gameName;
	}

}
