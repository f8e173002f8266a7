/*
 * Binder scaffolding for the market's query interface. asInterface returns the local Stub when the
 * binder lives in this process and a Proxy otherwise; a null binder gives null.
 */
package com.sylavia.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client interface of the market's in-app query service. It is only bound and kept: no call is
 * made through it, so it declares no transaction.
 */
public interface InAppQueryAidl extends IInterface {

	public static abstract class Stub extends Binder implements InAppQueryAidl {
		private static final String DESCRIPTOR = "com.sylavia.android.market2.aidl.InAppQueryAidl";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static InAppQueryAidl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof InAppQueryAidl))) {
				return ((InAppQueryAidl) iin);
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
				// The only code this Stub answers itself. Any other code falls to
				// Binder.onTransact, which returns false for codes it does not know.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements InAppQueryAidl {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder rather than the proxy, so callers can compare binders
				// or link to the remote binder's death.
				return this.mRemote;
			}

			/**
			 * Plain accessor for the descriptor; it is not part of the interface.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
}
