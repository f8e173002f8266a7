/*
 * Connects client observers to a user service found through the "gaia.billing.UserService.BIND"
 * intent action and relays its results back to them. registerObserver binds one connection per
 * Context and adds the observer. The connection callback stores the shared IUserService reference
 * and reports readiness, while a failed bind reports false on a new thread. getApplicationUserId
 * returns a random 32-character state string at once and makes the remote calls on a worker
 * thread. The result is then delivered on another thread to every registered observer. All remote
 * calls pass app id 1 and use mIUserService, which a disconnect sets to null.
 */
package com.dradavik.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class UserManager {
	/**
	 * Selectors for the job a WorkThread runs.
	 */
	private static final int THREAD_RUN_TYPE_PREPAREWORK = 0;
	private static final int THREAD_RUN_TYPE_GETUSERIDWORK = 1;
	private static final int THREAD_RUN_TYPE_RESPONSEWORK = 2;

	private IUserService mIUserService;
	Random mRandom = new Random(System.currentTimeMillis());
	/**
	 * A zero-length array used only as the monitor for register, unregister and notify, which also
	 * guards the connection map touched inside them.
	 */
	private byte[] mLock = new byte[0];
	/**
	 * Overwritten with the package name of the most recently registered observer's context, and
	 * sent with each user id request.
	 */
	private String mPackageName = "";
	private Vector<UserObserver> mObservers = new Vector<UserObserver>();
	private HashMap<Context, UserServiceBinder> mConnectionMap = new HashMap<Context, UserServiceBinder>();

	/**
	 * Runs on a WorkThread: it reads the current token and requests the user id with it. With no
	 * service, or on a RemoteException, a failed response carrying the same state string and a
	 * null bundle is still delivered, so observers get a reply in those cases too.
	 */
	private void GetApplicationUserIdWork(String applicationState) {
		GetApplicationUserIdResponse response = null;
		try {
			// A single read keeps both remote calls on one reference even if a disconnect clears
			// the field between them.
			IUserService service = mIUserService;	// 服务断开时该字段会被置空
			if (service != null) {
				String token = service.getCurrentToken(1);
				Bundle bundle = service.getApplicationUserId(1, mPackageName, token);
				response = new GetApplicationUserIdResponse(true, applicationState, bundle);
			} else {
				response = new GetApplicationUserIdResponse(false, applicationState, null);
			}
			if (response != null) {
				WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_RESPONSEWORK, response, 0);
				Thread thread = new Thread(workThread);
				thread.start();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			new Thread(new WorkThread(THREAD_RUN_TYPE_RESPONSEWORK, new GetApplicationUserIdResponse(false, applicationState, null), 0)).start();
		}
	}

	private void PrepareWork(UserObserver ob, boolean status) {
		ob.onUserPrepared(status);
	}

	/**
	 * Only type 0 is forwarded to observers; other types are dropped.
	 */
	private void UserResponseWork(UserResponse response, int type) {
		if (type == 0) {
			notifyResponse(0, response);
		}
	}

	/**
	 * Resolves the action to an explicit component before binding. On failure, the observer's
	 * onUserPrepared(false) runs on a new thread; on success, readiness is reported later from
	 * onServiceConnected. The connection is stored under its Context so unbindToService can find
	 * it.
	 */
	private boolean bindToService(UserObserver ob) {
		UserServiceBinder conn = new UserServiceBinder(ob);
		Context context = ob.getContext();
		Intent intent = new Intent("gaia.billing.UserService.BIND");
		ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
		boolean status = false;
		if (service != null) {	// 没有服务响应该动作时不绑定
			intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
			status = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
		if (!status) {
			WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_PREPAREWORK, ob, status);
			Thread thread = new Thread(workThread);
			thread.start();
		} else {
			mConnectionMap.put(context, conn);
		}
		return status;
	}

	private int getExpiresIn() {
		int time = 0;
		if (mIUserService != null) {
			try {
				time = mIUserService.getExpiresIn(1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	private String getUserToken() {
		String token = "";
		if (mIUserService != null) {
			try {
				token = mIUserService.getCurrentToken(1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return token;
	}

	private boolean hasOberver(UserObserver ob) {
		return mObservers.contains(ob);
	}

	private String refreshUserToken() {
		String token = "";
		try {
			if (mIUserService != null) {
				String oldToken = mIUserService.getCurrentToken(1);
				Bundle bundle = mIUserService.refreshToken(1, oldToken);
				// A missing RESPONSE_CODE counts as 6, so only an explicit 0 counts as success. In
				// every other case the empty string is returned.
				boolean status = (bundle != null) && (0 == bundle.getInt("RESPONSE_CODE", 6));
				if (status) {
					token = mIUserService.getCurrentToken(1);
				}

			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return token;
	}

	private String refreshUserTokenIfNeed() {
		String token = "";
		if (mIUserService != null) {
			// Times are in seconds. With an expiry of 1000, a refresh happens once now exceeds
			// 990; before that the current token is returned. If getExpiredTime throws, the
			// threshold becomes -10, so a refresh is attempted.
			long now = System.currentTimeMillis() / 1000L;
			int exporeIn = 0;
			try {
				exporeIn = mIUserService.getExpiredTime(1) - 10;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (now > exporeIn) {
				token = refreshUserToken();
			} else {
				token = getUserToken();
			}
		}
		return token;
	}

	private boolean unbindToService(UserObserver observer) {
		Context context = observer.getContext();
		boolean isUnbinded = false;
		if (mConnectionMap.containsKey(context)) {
			context.unbindService(mConnectionMap.get(context));
			mConnectionMap.remove(context);
			isUnbinded = true;
		}
		return isUnbinded;
	}

	public int getApiVersion() {
		return 1;
	}

	public String getApplicationUserId() {
		String applicationState = "";
		// Each character comes from nextInt, then its absolute value, then mod 16, as uppercase
		// hex. For example, -37 gives 37 % 16 = 5, which is '5', and 26 gives 10, which is 'A'.
		// Integer.MIN_VALUE stays negative under abs but divides evenly by 16, so it gives '0'.
		for (int i = 0; i < 32; i++) {
			int num = mRandom.nextInt();

			applicationState += Integer.toHexString(Math.abs(num) % 16).toUpperCase(
					Locale.CANADA);
		}
		WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_GETUSERIDWORK, applicationState);
		Thread thread = new Thread(workThread);
		thread.start();
		// Returned before the worker finishes; the same string is carried inside the later
		// response.
		return applicationState;
	}

	public void notifyResponse(final int type, final UserResponse response) {
		// Observers are called in order while mLock is held, so a callback that blocks also delays
		// register and unregister.
		synchronized (mLock) {
			if (type == 0) {
				int size = mObservers.size();
				for (int i = 0; i < size; i++) {
					UserObserver ob = mObservers.elementAt(i);
					ob.onGetApplicationUserId((GetApplicationUserIdResponse) response);
				}
			}
		}
	}

	public boolean registerObserver(UserObserver ob) {
		boolean status = false;
		if ((ob == null) || (ob.getContext() == null)) {
			status = false;
		} else {
			synchronized (mLock) {
				mPackageName = ob.getContext().getPackageName();
				// A new observer is added only after bindService succeeds. An observer that is
				// already registered has its old connection for this Context unbound first.
				if (!mObservers.contains(ob)) {
					status = bindToService(ob);
					if (status) {
						mObservers.add(ob);
					}
				} else {
					unbindToService(ob);	// 已注册的观察者先解绑先前的连接
					status = bindToService(ob);
				}
			}
		}

		return status;
	}

	public boolean unregisterObserver(UserObserver ob) {
		boolean status = false;
		if ((ob == null) || (ob.getContext() == null)) {
			status = false;
		} else {
			synchronized (mLock) {
				// Returns true only when the observer was registered and its Context had a stored
				// connection.
				if (mObservers.contains(ob)) {
					mObservers.remove(ob);
					status = unbindToService(ob);
				}
			}
		}

		return status;
	}

	class UserServiceBinder implements ServiceConnection {
		private UserObserver mUserObserver = null;

		public UserServiceBinder(UserObserver ob) {
			mUserObserver = ob;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// One reference is shared by all observers, so the latest connection replaces earlier
			// ones. Only an observer that is still registered is told it is ready.
			mIUserService = IUserService.Stub.asInterface(service);
			if (mUserObserver != null && hasOberver(mUserObserver)) {
				mUserObserver.onUserPrepared(true);
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			mIUserService = null;
		}
	}

	/**
	 * Each instance does one job chosen by mRunType, and each constructor sets only the fields
	 * that job reads.
	 */
	class WorkThread implements Runnable {
		private int mRunType = -1;
		private String mRequestId = "";
		private UserObserver mObserver = null;
		private boolean mPrepareSuccess = false;
		private UserResponse mResponse;
		private int mResType;

		public WorkThread(int runType, UserObserver ob, boolean success) {
			mRunType = runType;
			mObserver = ob;
			mPrepareSuccess = success;
		}

		public WorkThread(int runType, UserResponse response, int resType) {
			mRunType = runType;
			mResponse = response;
			mResType = resType;
		}

		public WorkThread(int runType, String requestId) {
			mRunType = runType;
			mRequestId = requestId;
		}

		public void run() {
			switch (mRunType) {
			case THREAD_RUN_TYPE_PREPAREWORK:
				PrepareWork(mObserver, mPrepareSuccess);
				break;
			case THREAD_RUN_TYPE_GETUSERIDWORK:
				GetApplicationUserIdWork(mRequestId);
				break;
			case THREAD_RUN_TYPE_RESPONSEWORK:
				UserResponseWork(mResponse, mResType);
				break;
			default:
				break;
			}

		}
	}
}
