/*
 * Binder interface with a single call that sends a request string and gets an int back. The
 * service side subclasses Stub, which unpacks calls in onTransact. asInterface hands clients
 * either that local object or a Proxy that packs the same string and reads the int. Both sides
 * must write and read the token, the string and the reply in the same order.
 */
package com.sylavia.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InAppOrderAidl extends IInterface {

	public static abstract class Stub extends Binder implements InAppOrderAidl {
		private static final String DESCRIPTOR = "com.sylavia.android.market2.aidl.InAppOrderAidl";

		static final int TRANSACTION_orderRequest = 1;

		public Stub() {
			// Registering here lets queryLocalInterface find this object, so in-process callers
			// skip Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static InAppOrderAidl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof InAppOrderAidl))) {
				return ((InAppOrderAidl) iin);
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
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_orderRequest: {
					// Throws SecurityException if the caller's interface token differs from
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _result = this.orderRequest(_arg0);
					// The no-exception marker comes first because Proxy calls readException before
					// readInt.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements InAppOrderAidl {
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
			public int orderRequest(String reqParam) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(reqParam);
					mRemote.transact(TRANSACTION_orderRequest, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}
	}

	public int orderRequest(String reqParam) throws RemoteException;
}
