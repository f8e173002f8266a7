/*
 * Defines a Binder contract for five billing calls, each of which returns a Bundle. A client
 * passes the bound IBinder to Stub.asInterface and gets back a Proxy. The Proxy writes the
 * interface token, apiVersion and packageName, then the call's own arguments, into a Parcel and
 * transacts with that call's code. On the service side, Stub.onTransact checks the token and reads
 * the arguments back in the same order. It then runs the service's implementation and replies with
 * a no-exception marker and an optional Bundle, which Proxy.call reads.
 */
package com.dradavik.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client interface of the box's billing service (bound by action
 * "gaia.billing.InAppBillingService.BIND"). Every call answers with a Bundle whose
 * "RESPONSE_CODE" BillingResponse reads. The descriptor string and transaction codes must be
 * identical in the client and the service process.
 */
public interface IBillingService extends IInterface {

	public static abstract class Stub extends Binder implements IBillingService {
		/**
		 * Serves three roles: the token Proxy writes first into each request, the value
		 * enforceInterface checks, and the key queryLocalInterface uses to find a Stub in the same
		 * process.
		 */
		private static final String DESCRIPTOR = "com.dradavik.billing.IBillingService";

		/**
		 * The codes start at 1, IBinder.FIRST_CALL_TRANSACTION, so they stay clear of system codes
		 * such as INTERFACE_TRANSACTION handled in onTransact.
		 */
		static final int TRANSACTION_isBillingSupported = 1;
		static final int TRANSACTION_getBuyDemand = 2;
		static final int TRANSACTION_getPurchases = 3;
		static final int TRANSACTION_getProductsDetails = 4;
		static final int TRANSACTION_consumePurchase = 5;

		public Stub() {
			// Registers this object under the descriptor, so asInterface in the same process
			// returns it directly instead of wrapping it in a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder and the Stub itself when the binder is local. Otherwise
		 * it returns a Proxy that marshals every call across processes.
		 */
		public static IBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IBillingService))) {
				return ((IBillingService) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			Bundle _result;
			switch (code) {
				// A descriptor query carries no interface token, so this case answers before any
				// enforceInterface.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_isBillingSupported: {
					// Reads the token Proxy wrote first and throws SecurityException when it is
					// not this descriptor, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					_result = this.isBillingSupported(data.readInt(), data.readString());
					break;
				}
				case TRANSACTION_getBuyDemand: {
					data.enforceInterface(DESCRIPTOR);
					// Reads are positional and must follow the Proxy's write order: apiVersion,
					// packageName, productId, extraParams, type, extraInfo.
					_result = this.getBuyDemand(data.readInt(), data.readString(), data.readString(),
							data.readString(), data.readInt(), data.readString());
					break;
				}
				case TRANSACTION_getPurchases: {
					data.enforceInterface(DESCRIPTOR);
					_result = this.getPurchases(data.readInt(), data.readString(), data.readInt(),
							data.readInt(), data.readInt());
					break;
				}
				case TRANSACTION_getProductsDetails: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					// An int flag comes before the Bundle, 1 for present and 0 for null, matching
					// what Proxy.getProductsDetails writes.
					Bundle _arg2 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
					_result = this.getProductsDetails(_arg0, _arg1, _arg2);
					break;
				}
				case TRANSACTION_consumePurchase: {
					data.enforceInterface(DESCRIPTOR);
					_result = this.consumePurchase(data.readInt(), data.readString(), data.readString());
					break;
				}
				default:
					// Codes this switch does not know are passed to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
			}
			// The reply order, no-exception marker then an optional Bundle, must match what the
			// Proxy reads.
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		private static class Proxy implements IBillingService {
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

			// Sends the call written into _data and reads back the service's Bundle.
			private Bundle call(int code, Parcel _data) throws RemoteException {
				Parcel _reply = Parcel.obtain();
				try {
					// Flags 0 make a blocking two-way call: the thread waits until the service
					// replies or the binder fails with RemoteException.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows any exception the service reported before the Bundle is read.
					_reply.readException();
					return (0 != _reply.readInt()) ? Bundle.CREATOR.createFromParcel(_reply) : null;
				} finally {
					// Both parcels are recycled here. Each Proxy method therefore passes a fresh
					// Parcel from begin and must not use it after call returns.
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Writes the three fields every request starts with. The Stub reads them first in each
			 * case, so call-specific values always go after them.
			 */
			private Parcel begin(int apiVersion, String packageName) {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeInt(apiVersion);
				_data.writeString(packageName);
				return _data;
			}

			@Override
			public Bundle isBillingSupported(int apiVersion, String packageName) throws RemoteException {
				return call(TRANSACTION_isBillingSupported, begin(apiVersion, packageName));
			}

			@Override
			public Bundle getBuyDemand(int apiVersion, String packageName, String productId, String extraParams,
					int type, String extraInfo) throws RemoteException {
				Parcel _data = begin(apiVersion, packageName);
				_data.writeString(productId);
				_data.writeString(extraParams);
				_data.writeInt(type);
				_data.writeString(extraInfo);
				return call(TRANSACTION_getBuyDemand, _data);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, int type, int pageIndex, int pageSize)
					throws RemoteException {
				Parcel _data = begin(apiVersion, packageName);
				_data.writeInt(type);
				_data.writeInt(pageIndex);
				_data.writeInt(pageSize);
				return call(TRANSACTION_getPurchases, _data);
			}

			@Override
			public Bundle getProductsDetails(int apiVersion, String packageName, Bundle productIds)
					throws RemoteException {
				Parcel _data = begin(apiVersion, packageName);
				// Null is sent as a 0 flag with no body, so the service receives null rather than
				// an empty Bundle.
				if (productIds != null) {
					_data.writeInt(1);
					productIds.writeToParcel(_data, 0);
				} else {
					_data.writeInt(0);
				}
				return call(TRANSACTION_getProductsDetails, _data);
			}

			@Override
			public Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken)
					throws RemoteException {
				Parcel _data = begin(apiVersion, packageName);
				_data.writeString(purchaseToken);
				return call(TRANSACTION_consumePurchase, _data);
			}
		}
	}

	public Bundle isBillingSupported(int apiVersion, String packageName) throws RemoteException;

	public Bundle getBuyDemand(int apiVersion, String packageName, String productId, String extraParams, int type,
			String extraInfo) throws RemoteException;

	public Bundle getPurchases(int apiVersion, String packageName, int type, int pageIndex, int pageSize)
			throws RemoteException;

	public Bundle getProductsDetails(int apiVersion, String packageName, Bundle productIds) throws RemoteException;

	public Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
