/*
 * Defines a one-call binder interface that hands out a text recognizer delegate, with a Stub to
 * serve the call and a Proxy to make it from another process. A client passes an IBinder to
 * asInterface and calls getRecognizerDelegate on the result. The Proxy sends transaction code 1,
 * tagged with DESCRIPTOR. The Stub's onTransact checks that tag, calls the concrete
 * getRecognizerDelegate, and writes the delegate's binder into the reply. The Proxy then wraps
 * that binder through RemoteTextRecognizerDelegate.Stub.asInterface. Both processes must use the
 * same descriptor string and code for the call to match.
 */
package ml.text.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteTextCreator extends IInterface {
	RemoteTextRecognizerDelegate getRecognizerDelegate() throws RemoteException;

	abstract class Stub extends Binder implements RemoteTextCreator {
		/**
		 * queryLocalInterface uses this string to find an in-process implementation, and
		 * enforceInterface uses it to reject parcels whose interface token differs, so it must be
		 * identical on client and server.
		 */
		public static final String DESCRIPTOR = "com.huawei.hms.ml.common.ocr.IRemoteTextCreator";
		public static final int TRANSACTION_getRecognizerDelegate = 1;

		public Stub() {
			// Registering this object under DESCRIPTOR is what lets asInterface return it
			// directly, with no parceling, when the caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		// Returns the local implementation when in the same process, otherwise a proxy
		public static RemoteTextCreator asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
				return localInterface != null && localInterface instanceof RemoteTextCreator ?
						(RemoteTextCreator) localInterface : new RemoteTextCreator.Stub.Proxy(binder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Lets a peer ask which descriptor this binder serves; the reply holds only the
				// string.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_getRecognizerDelegate:
					data.enforceInterface(DESCRIPTOR);
					RemoteTextRecognizerDelegate delegate = this.getRecognizerDelegate();
					reply.writeNoException();
					// A null delegate goes out as a null binder, so the Proxy's asInterface call
					// yields null rather than a proxy.
					reply.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		public static class Proxy implements RemoteTextCreator {
			public IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public RemoteTextRecognizerDelegate getRecognizerDelegate() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				RemoteTextRecognizerDelegate result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(Stub.TRANSACTION_getRecognizerDelegate, data, reply, 0);
					// Rethrows any exception the server recorded in place of writeNoException, and
					// moves past that header so readStrongBinder reads the payload.
					reply.readException();
					IBinder binder = reply.readStrongBinder();
					result = RemoteTextRecognizerDelegate.Stub.asInterface(binder);
				} finally {
					// Both pooled parcels go back to the pool even when transact or readException
					// throws.
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}
}
