/*
 * Declares a Binder interface for user-account calls such as anonymous login, user id lookup,
 * token queries and token refresh, all keyed by an app id. It has a Stub for the service side and
 * a Proxy for callers. asInterface returns the local object when the binder lives in the same
 * process, and otherwise wraps the binder in a Proxy that marshals each call into a Parcel. Each
 * Proxy method writes its own code number, the descriptor and the arguments, sends them in one
 * transact with code 1, and then reads the reply. The Stub's onTransact leaves every code to
 * Binder's default handling.
 */
package com.dradavik.user;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IUserService extends IInterface {
	public abstract Bundle anonymityLogin(int appId)
			throws RemoteException;

	public abstract Bundle getApplicationUserId(int appId,
			String packageName, String accessToken) throws RemoteException;

	public abstract String getCurrentToken(int appId)
			throws RemoteException;

	public abstract int getExpiredTime(int appId) throws RemoteException;

	public abstract int getExpiresIn(int appId) throws RemoteException;

	public abstract boolean isLogging(int appId) throws RemoteException;

	public abstract boolean isRefreshTokening(int appId)
			throws RemoteException;

	public abstract Bundle refreshToken(int appId, String refreshToken)
			throws RemoteException;

	/**
	 * Transaction codes. The Proxy writes these into the request body, while every transact call
	 * itself uses TRANSACTION_ontransSdk, which is 1.
	 */
	public static abstract class Stub extends Binder implements IUserService {
		static final int TRANSACTION_anonymityLogin = 1;
		static final int TRANSACTION_getApplicationUserId = 4;
		static final int TRANSACTION_getCurrentToken = 7;
		static final int TRANSACTION_getExpiredTime = 9;
		static final int TRANSACTION_getExpiresIn = 8;
		static final int TRANSACTION_isLogging = 5;
		static final int TRANSACTION_isRefreshTokening = 6;
		static final int TRANSACTION_registerToken = 3;
		static final int TRANSACTION_refreshToken = 2;
		/**
		 * The same descriptor text is written literally in the constructor, in asInterface and in
		 * each Proxy call, so changing only this constant changes none of them.
		 */
		private static final String DESCRIPTOR = "IUserService";
		static final int TRANSACTION_ontransSdk = 1;

		public Stub() {
			attachInterface(this, "IUserService");
		}

		/**
		 * Returns null for a null binder. queryLocalInterface yields the Stub itself when its
		 * constructor's attachInterface ran in this process, which skips Parcel marshalling.
		 */
		public static IUserService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("IUserService");
			if ((iin != null) && (iin instanceof IUserService)) {
				return (IUserService) iin;
			}

			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * No code is handled here. Each one goes to Binder.onTransact, which returns false for
		 * codes it does not recognise.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUserService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}
			@Override
			public Bundle anonymityLogin(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					// Request layout is the method code, then the interface token, then the
					// arguments in declaration order. The receiving side must read them in that
					// same order.
					pData.writeInt(Stub.TRANSACTION_ontransSdk);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					// Flags 0 makes the call synchronous, so it blocks until the reply arrives or
					// RemoteException is thrown.
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					// A leading int in the reply is read and skipped before the Bundle is built
					// from the remaining data.
					pReply.readInt();
					Bundle _result = Bundle.CREATOR.createFromParcel(pReply);
					return _result;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}
			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}
			@Override
			public Bundle getApplicationUserId(int appId, String packageName,
					String accessToken) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_getApplicationUserId);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					pData.writeString(packageName);
					pData.writeString(accessToken);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					pReply.readInt();
					Bundle _result = Bundle.CREATOR.createFromParcel(pReply);
					return _result;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			public String getCurrentToken(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_getCurrentToken);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					// The reply is read as a single string, with no leading int skipped, unlike
					// the Bundle-returning methods.
					return pReply.readString();
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			public int getExpiredTime(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_getExpiredTime);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					int _result = pReply.readInt();
					return _result;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			public int getExpiresIn(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_getExpiresIn);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					int _result = pReply.readInt();
					return _result;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			/**
			 * This method is not declared by IUserService. It returns the same descriptor string
			 * written by the calls.
			 */
			public String getInterfaceDescriptor() {
				return "IUserService";
			}

			public boolean isLogging(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_isLogging);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					int _result = pReply.readInt();
					// Any non-zero int is read as true.
					return _result != 0 ? true : false;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			public boolean isRefreshTokening(int appId) throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_isRefreshTokening);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					int _result = pReply.readInt();
					return _result != 0 ? true : false;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}

			public Bundle refreshToken(int appId, String refreshToken)
					throws RemoteException {
				Parcel pData = Parcel.obtain();
				Parcel pReply = Parcel.obtain();
				try {
					pData.writeInt(Stub.TRANSACTION_refreshToken);
					pData.writeInterfaceToken("IUserService");
					pData.writeInt(appId);
					// The refresh token string follows the app id. The reply is read the same way
					// as in anonymityLogin.
					pData.writeString(refreshToken);
					this.mRemote.transact(Stub.TRANSACTION_ontransSdk, pData, pReply, 0);
					pReply.readInt();
					Bundle _result = Bundle.CREATOR.createFromParcel(pReply);
					return _result;
				} finally {
					pReply.recycle();
					pData.recycle();
				}
			}
		}
	}
}
