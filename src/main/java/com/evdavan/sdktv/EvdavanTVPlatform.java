/*
 * A singleton facade that implements four game interfaces by handing each call to a lazily created
 * implementation. Every public method wraps its implementation in a java.lang.reflect.Proxy, with
 * this object as the handler. initProxy first records the implementation as the current thread's
 * target. The proxied call then reaches invoke, which forwards it to that target. Calls made
 * through the proxy must come on the same thread, right after initProxy. The class also declares
 * the login and payment listener interfaces and the enums passed to those calls.
 */
package com.evdavan.sdktv;

import android.content.Context;

import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.evdavan.GameAppI;
import com.evdavan.sdktv.evdavan.GameCommonI;
import com.evdavan.sdktv.evdavan.GameCooperateI;
import com.evdavan.sdktv.evdavan.GameSystemI;
import com.evdavan.sdktv.evdavan.IGameApp;
import com.evdavan.sdktv.evdavan.IGameCommon;
import com.evdavan.sdktv.evdavan.IGameCooperate;
import com.evdavan.sdktv.evdavan.IGameSystem;
import com.evdavan.sdktv.log.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class EvdavanTVPlatform implements Proguard, InvocationHandler, IGameApp, IGameSystem, IGameCommon,
		IGameCooperate {
	
    private final static Log mLog = Log.getLog(EvdavanTVPlatform.class.getCanonicalName());

	/**
	 * Overwritten by every initProxy call on a thread and never cleared, so it always holds that
	 * thread's most recent target.
	 */
	private final ThreadLocal<Object> mTarget = new ThreadLocal<Object>();
	
	/**
	 * Stores the target per thread, so concurrent calls on different facade methods cannot
	 * switch each other's target between proxy creation and invoke.
	 */
	@SuppressWarnings("unchecked")
	private Object initProxy(Object target) {
		// This must be set before the proxy is used, because every proxied call reads the target
		// back in invoke.
		mTarget.set(target);
		// getInterfaces returns only the interfaces the target's class declares directly. The
		// casts at the call sites therefore need that class to name the interface itself.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(), target
				.getClass().getInterfaces(), this);
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] params)
			throws Throwable {
		// Reflective invoke wraps exceptions thrown by the target in InvocationTargetException;
		// the target's own exception is rethrown to the caller.
		try {
			// The Method belongs to the proxied interface and runs on the target with the same
			// arguments.
			return method.invoke(mTarget.get(), params);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
	
	// ////////////////////////////////////////////////////////////////////////// //
	// implements of simple interface(GameApp,GameSystem, GameCommon,GameCooperate).//
	// ////////////////////////////////////////////////////////////////////////// //
	
	// GameApp
	private IGameApp mGameAppImpl;

	private IGameApp getGameAppImpl() {
		// Each implementation is created on first use, then reused for every later call.
		if (mGameAppImpl == null) {
			mGameAppImpl = new GameAppI();
		}
		return mGameAppImpl;
	}

	// GameSystem
	private IGameSystem mGameSystemImpl;

	private IGameSystem getGameSystemImpl() {
		if (mGameSystemImpl == null) {
			mGameSystemImpl = new GameSystemI();
		}
		return mGameSystemImpl;
	}

	// GameCommon
	private IGameCommon mGameCommonImpl;

	private IGameCommon getGameCommonImpl() {
		if (mGameCommonImpl == null) {
			mGameCommonImpl = new GameCommonI();
		}
		return mGameCommonImpl;
	}

	// GameCooperate
	private IGameCooperate mGameCooperateImpl;
	private IGameCooperate getGameCooperateImpl() {
		if (mGameCooperateImpl == null) {
			mGameCooperateImpl = new GameCooperateI();
		}
		return mGameCooperateImpl;
	}

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final EvdavanTVPlatform INSTANCE = new EvdavanTVPlatform();

	private EvdavanTVPlatform() {

	}

	public static EvdavanTVPlatform getInstance() {
		return INSTANCE;
	}

	@Override
	public void initAppInfo(Context context, int appId, String appKey) {
		// Each facade method follows the same two steps: build the proxy, then call it at once.
		IGameApp gameAppImpl = (IGameApp) initProxy(getGameAppImpl());
		gameAppImpl.initAppInfo(context, appId, appKey);
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		IGameSystem gameSystemImpl = (IGameSystem) initProxy(getGameSystemImpl());
		gameSystemImpl.setDebugMode(isDebug);
	}

	/**
	 * Receives the final status of a payment started through payment.
	 */
	public interface OnPayProcessListener {
		void finishPayProcess(int status);
	}

	/**
	 * Outcome values passed to ILoginListener.onFinishLoginProgress.
	 */
	public static enum PlatformType {
		PLATFORM_LOGIN_SUCCESS,
		PLATFORM_LOGIN_FAIL, 
		PLATFORM_LOGIN_CANCEL, 
		PLATFORM_HIDDEN, 
		PLATFORM_LOGOUT
	}

	public interface ILoginListener {
		void onFinishLoginProgress(PlatformType type);
	}

	public static enum LoginType {
		GAME_LOGIN,
		EVDAVAN_LOGIN, WANMEI_LOGIN
	};

	/**
	 * Both doLogin overloads are synchronized on the instance, so only one login call runs at a
	 * time; the other facade methods are not synchronized.
	 */
	@Override
	public synchronized void doLogin(Context context, LoginType loginSwitch,
			ILoginListener loginProgressListener) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.doLogin(context, loginSwitch, loginProgressListener);
	}

	@Override
	public synchronized void doLogin(Context context, LoginType loginSwitch,
			ILoginListener loginProgressListener, boolean isAutoLogin) {
		// Same as the overload above, with the isAutoLogin flag passed on to the implementation.
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.doLogin(context, loginSwitch, loginProgressListener,
				isAutoLogin);
	}

	@Override
	public void logoutAccount(Context context) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.logoutAccount(context);
	}

	@Override
	public void checkAccount(Context context) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.checkAccount(context);
	}

	@Override
	public int getLoginStatus(Context context) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		return gameCommonImpl.getLoginStatus(context);
	}

	@Override
	public void startIndividualCenter(Context context) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.startIndividualCenter(context);
	}

	@Override
	public Account getCurrentAccount(Context context) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		return gameCommonImpl.getCurrentAccount(context);
	}

	@Override
	public int getAppId() {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		return gameCommonImpl.getAppId();
	}

	@Override
	public int getChannelId() {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		return gameCommonImpl.getChannelId();
	}

    /**
     * Forwards the order and the listener unchanged; the pay status comes back through
     * OnPayProcessListener.
     */
    @Override
    public void payment(Order order, Context context, OnPayProcessListener onPayProcessListener) {
        IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
        gameCommonImpl.payment(order, context, onPayProcessListener);
    }

    @Override
    public void enableLoginKeyBack() {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.enableLoginKeyBack();
	}

	@Override
	public boolean getLoginKeyBackStatus() {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		return gameCommonImpl.getLoginKeyBackStatus();
	}

	@Override
	public void switchAccount(Context context, ILoginListener loginProgressListener) {
		IGameCommon gameCommonImpl = (IGameCommon) initProxy(getGameCommonImpl());
		gameCommonImpl.switchAccount(context,loginProgressListener);
	}

}
