/*
 * Defines the binder contract for an object detector with init, detect and destroy, plus the Stub
 * that serves calls and the Proxy that sends them. The Proxy writes the interface token and then
 * each argument. Nullable Parcelables are preceded by 1 when present or 0 for null. The Stub reads
 * those fields back in the same order and invokes the concrete method. It replies with
 * writeNoException followed by the result. init and destroy return a single int. detect returns a
 * typed list of ObjectDetectorParcel, which the Proxy rebuilds with createTypedArrayList.
 */
package mobile.services.kit.ml.remote.object;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import mobile.services.kit.binder.wrapper.ObjectWrapper;

import java.util.List;

public interface RemoteObjectDecoderDelegate extends IInterface {
	int init(ObjectWrapper wrapper, ObjectDetectorOptionsParcel options) throws RemoteException;

	List<ObjectDetectorParcel> detect(Bundle extras, ObjectDetectorFrameParcel frame, ObjectDetectorOptionsParcel options) throws RemoteException;

	int destroy() throws RemoteException;

	abstract class Stub extends Binder implements RemoteObjectDecoderDelegate {
		/**
		 * enforceInterface on the Stub compares every incoming token with this string, so both
		 * processes must hold the same value.
		 */
		public static final String DESCRIPTOR = "com.huawei.hms.ml.common.object.IRemoteObjectDecoderDelegate";
		public static final int TRANSACTION_init = 1;
		public static final int TRANSACTION_detect = 2;
		public static final int TRANSACTION_destroy = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		// Returns the local implementation when in the same process, otherwise a proxy
		public static RemoteObjectDecoderDelegate asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
				return localInterface != null && localInterface instanceof RemoteObjectDecoderDelegate ?
						(RemoteObjectDecoderDelegate) localInterface : new RemoteObjectDecoderDelegate.Stub.Proxy(binder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			ObjectDetectorOptionsParcel options;
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_init:
					data.enforceInterface(DESCRIPTOR);
					// A null binder from the client becomes a null ObjectWrapper here.
					ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
					// The int flag decides whether an options parcel follows; 0 stands for a null
					// argument.
					if (data.readInt() != 0) {
						options = ObjectDetectorOptionsParcel.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					int initResult = this.init(wrapper, options);
					reply.writeNoException();
					reply.writeInt(initResult);
					return true;
				case TRANSACTION_detect:
					data.enforceInterface(DESCRIPTOR);
					Bundle extras;
					// Field order must match the Proxy's writes: extras, frame, options. A call
					// detect(b, null, o) arrives as 1 plus b, 0, 1 plus o.
					if (data.readInt() != 0) {
						extras = Bundle.CREATOR.createFromParcel(data);
					} else {
						extras = null;
					}

					ObjectDetectorFrameParcel frame;
					if (data.readInt() != 0) {
						frame = ObjectDetectorFrameParcel.CREATOR.createFromParcel(data);
					} else {
						frame = null;
					}

					if (data.readInt() != 0) {
						options = ObjectDetectorOptionsParcel.CREATOR.createFromParcel(data);
					} else {
						options = null;
					}

					List detections = this.detect(extras, frame, options);
					reply.writeNoException();
					// writeTypedList writes the element count and then each element. A null list
					// is written with count -1, which createTypedArrayList on the Proxy turns back
					// into null. An empty list arrives as an empty list.
					reply.writeTypedList(detections);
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

		public static class Proxy implements RemoteObjectDecoderDelegate {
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
			public int init(ObjectWrapper wrapper, ObjectDetectorOptionsParcel options) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					IBinder binder;
					// A null wrapper is sent as a null binder rather than skipped, so the Stub's
					// readStrongBinder stays aligned with the following flag.
					if (wrapper != null) {
						binder = wrapper.asBinder();
					} else {
						binder = null;
					}

					data.writeStrongBinder(binder);
					if (options != null) {
						data.writeInt(1);
						// Flag 0 marks this as an argument write, not a return value.
						options.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					this.remote.transact(Stub.TRANSACTION_init, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public List<ObjectDetectorParcel> detect(Bundle extras, ObjectDetectorFrameParcel frame, ObjectDetectorOptionsParcel options) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				List<ObjectDetectorParcel> result;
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

					// The options parcel is written last, matching the Stub's third flag read.
					if (options != null) {
						data.writeInt(1);
						options.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					this.remote.transact(Stub.TRANSACTION_detect, data, reply, 0);
					reply.readException();
					// Reads the count written by writeTypedList and rebuilds each element through
					// the CREATOR; a count of -1 yields null.
					result = reply.createTypedArrayList(ObjectDetectorParcel.CREATOR);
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
					// Rethrows a server-side exception; only when none was recorded is the destroy
					// result read.
					reply.readException();
					result = reply.readInt();
				} finally {
					// Both parcels are recycled on every path, including when transact throws.
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}
}
