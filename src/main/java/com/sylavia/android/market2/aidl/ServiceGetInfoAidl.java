/*
 * Binder interface whose one call takes a package name string and returns a string. A client turns
 * a binder into this type with asInterface. It gets the service object directly when that object
 * lives in the same process, and a Proxy otherwise. The Proxy sends transaction code 1 with the
 * interface token and the name, and Stub's onTransact checks the token, calls getInfo and writes
 * the reply.
 */
package com.sylavia.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceGetInfoAidl extends IInterface {

	public static abstract class Stub extends Binder implements ServiceGetInfoAidl {
		private static final String DESCRIPTOR = "com.sylavia.android.market2.aidl.ServiceGetInfoAidl";

		static final int TRANSACTION_getInfo = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ServiceGetInfoAidl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local object matching the descriptor is returned directly, so calls run without
			// parceling.
			if (((iin != null) && (iin instanceof ServiceGetInfoAidl))) {
				return ((ServiceGetInfoAidl) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					// Answers the framework's descriptor query with this interface's name.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getInfo: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _result = this.getInfo(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			// Codes other than the two handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ServiceGetInfoAidl {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public String getInfo(String pkgName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkgName);
					mRemote.transact(TRANSACTION_getInfo, _data, _reply, 0);
					// Rethrows any exception the service reported before the string is read. A
					// null result arrives as null.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}

	public String getInfo(String pkgName) throws RemoteException;
}
