/*
 * Defines the binder contract for a text recognizer with three calls, init, recognize and destroy,
 * plus a Stub that decodes incoming parcels into calls on a concrete implementation and a Proxy
 * that encodes calls into parcels. Each optional Parcelable argument travels as an int flag, 1
 * when an object follows and 0 for null, and each side must write and read fields in the same
 * order. Results come back after a writeNoException header, which the Proxy consumes with
 * readException. The Proxy sends transaction codes 1 to 3, and the Stub dispatches on the same
 * codes.
 */
package ml.text.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import mobile.services.kit.binder.wrapper.ObjectWrapper;

public interface RemoteTextRecognizerDelegate extends IInterface {
	int init(ObjectWrapper wrapper, TextDetectorOptionsParcel options) throws RemoteException;

	TextParcel recognize(Bundle extras, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options) throws RemoteException;

	int destroy() throws RemoteException;

	abstract class Stub extends Binder implements RemoteTextRecognizerDelegate {
		/**
		 * Checked by enforceInterface on every call; a client writing a different token is refused
		 * before any argument is read.
		 */
		public static final String DESCRIPTOR = "com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate";
		public static final int TRANSACTION_init = 1;
		public static final int TRANSACTION_recognize = 2;
		public static final int TRANSACTION_destroy = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		// Returns the local implementation when in the same process, otherwise a proxy
		public static RemoteTextRecognizerDelegate asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
				return localInterface != null && localInterface instanceof RemoteTextRecognizerDelegate ?
						(RemoteTextRecognizerDelegate) localInterface : new RemoteTextRecognizerDelegate.Stub.Proxy(binder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			TextDetectorOptionsParcel options;
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_init:
					data.enforceInterface(DESCRIPTOR);
					// The client passes a binder, possibly null, and asInterface turns it back
					// into an ObjectWrapper, or null when the binder was null.
					ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
					// A nonzero flag means an options parcel follows; 0 means the client passed
					// null and nothing follows.
					if (data.readInt() != 0) {
						options = TextDetectorOptionsParcel.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					int initResult = this.init(wrapper, options);
					reply.writeNoException();
					reply.writeInt(initResult);
					return true;
				case TRANSACTION_recognize:
					data.enforceInterface(DESCRIPTOR);
					Bundle extras;
					// The three reads must follow the Proxy's write order: extras, then frame,
					// then options. For example, recognize(null, f, o) arrives as 0, 1 plus f, 1
					// plus o, so extras becomes null and the other two are rebuilt.
					if (data.readInt() != 0) {
						extras = Bundle.CREATOR.createFromParcel(data);
					} else {
						extras = null;
					}

					TextDetectorFrameParcel frame;
					if (data.readInt() != 0) {
						frame = TextDetectorFrameParcel.CREATOR.createFromParcel(data);
					} else {
						frame = null;
					}

					if (data.readInt() != 0) {
						options = TextDetectorOptionsParcel.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					TextParcel text = this.recognize(extras, frame, options);
					reply.writeNoException();
					if (text != null) {
						reply.writeInt(1);
						// The return-value flag tells the Parcelable it is being written as a
						// result; the leading 1 tells the Proxy a TextParcel follows.
						text.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}

					return true;
				case TRANSACTION_destroy:
					data.enforceInterface(DESCRIPTOR);
					int destroyResult = this.destroy();
					reply.writeNoException();
					reply.writeInt(destroyResult);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		public static class Proxy implements RemoteTextRecognizerDelegate {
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
			public int init(ObjectWrapper wrapper, TextDetectorOptionsParcel options) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					IBinder binder;
					if (wrapper != null) {
						binder = wrapper.asBinder();
					} else {
						binder = null;
					}

					// A null wrapper is sent as a null binder, which the Stub reads back as a null
					// ObjectWrapper.
					data.writeStrongBinder(binder);
					if (options != null) {
						data.writeInt(1);
						// Arguments are written with flag 0 because they are call parameters, not
						// return values.
						options.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					this.remote.transact(Stub.TRANSACTION_init, data, reply, 0);
					// Throws here if the server side failed; otherwise the int written by the Stub
					// is read next.
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public TextParcel recognize(Bundle extras, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				TextParcel result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (extras != null) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					if (frame != null) {
						data.writeInt(1);
						frame.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					if (options != null) {
						data.writeInt(1);
						options.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					this.remote.transact(Stub.TRANSACTION_recognize, data, reply, 0);
					reply.readException();
					TextParcel text;
					// Mirrors the Stub's 1 or 0 marker, so a null result from the server reaches
					// the caller as null.
					if (reply.readInt() != 0) {
						text = TextParcel.CREATOR.createFromParcel(reply);
					} else {
						text = null;
					}

					result = text;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int destroy() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(Stub.TRANSACTION_destroy, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					// Parcels are recycled in finally so none leaks back from the pool when the
					// call fails.
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}
}
