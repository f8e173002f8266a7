/*
 * Binder plumbing for a one-method remote interface. A service extends Stub and implements
 * getChannelName. A client turns the IBinder it receives into this interface with asInterface.
 * Cross-process calls go through Proxy, which writes a Parcel that Stub.onTransact reads back in
 * the same order.
 */
package com.evdavan.tvstore.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * TV商店应用的渠道号服务（action com.evdavan.tvstore.service.IChannelName）的AIDL接口。
 * The descriptor string and transaction code must be identical in the client and the service
 * process.
 */
public interface ChannelNameInterface extends IInterface {

	public static abstract class Stub extends Binder implements ChannelNameInterface {
		private static final String DESCRIPTOR = "com.evdavan.tvstore.service.ChannelNameInterface";

		/**
		 * Equal to IBinder.FIRST_CALL_TRANSACTION, the first code available for user calls.
		 */
		static final int TRANSACTION_getChannelName = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ChannelNameInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder from the same process returns the Stub itself, so calls skip marshalling;
			// otherwise a Proxy wraps the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ChannelNameInterface) {
				return (ChannelNameInterface) iin;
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
				case TRANSACTION_getChannelName: {
					// Throws SecurityException if the caller's interface token differs from
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getChannelName();
					// The no-exception marker must come before the result, because Proxy calls
					// readException before readString.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ChannelNameInterface {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			@Override
			public String getChannelName() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes a synchronous call: the calling thread waits until the service
					// replies.
					mRemote.transact(TRANSACTION_getChannelName, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					// Both parcels return to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	/**
	 * 渠道号（数字文本）
	 */
	public String getChannelName() throws RemoteException;
}
