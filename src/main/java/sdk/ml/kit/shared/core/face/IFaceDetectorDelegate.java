/*
 * Defines the Binder interface of a face detector: initialize with a wrapped object and options,
 * detectFaces on a frame returning a list of faces, and destroy, the two int-returning calls
 * passing back whatever code the implementation gives. Stub receives transactions and dispatches
 * them by code to the implementation; Proxy marshals each call into a Parcel on the calling side.
 * Every nullable parcelable argument travels as an int flag, 1 for present and 0 for null,
 * followed by its contents when present, and the stub must read arguments in exactly the order the
 * proxy writes them.
 */
package sdk.ml.kit.shared.core.face;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceFrameParcel;
import com.huawei.hms.ml.common.face.FaceParcel;

import mobile.services.kit.binder.wrapper.ObjectWrapper;

import java.util.List;

public interface IFaceDetectorDelegate extends IInterface {
    int destroy() throws RemoteException;

    List<FaceParcel> detectFaces(Bundle bundle, FaceFrameParcel frame, FaceDetectorOptionsParcel options) throws RemoteException;

    int initialize(ObjectWrapper wrapper, FaceDetectorOptionsParcel options) throws RemoteException;

    public static abstract class Stub extends Binder implements IFaceDetectorDelegate {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate";

        /**
         * Codes 1 to 3 map to initialize, detectFaces and destroy; stub and proxy must use the
         * same numbers.
         */
        public static final int TRANSACTION_destroy = 3;

        public static final int TRANSACTION_detectFaces = 2;

        public static final int TRANSACTION_initialize = 1;

        public Stub() {
            attachInterface(this, "com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
        }

        public static IFaceDetectorDelegate asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // Returns the in-process implementation when the binder has one, otherwise a Proxy;
            // null gives null.
            IInterface iInterface = binder.queryLocalInterface("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
            return (iInterface != null && iInterface instanceof IFaceDetectorDelegate) ? (IFaceDetectorDelegate) iInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks route each known code; INTERFACE_TRANSACTION answers with the
            // descriptor and unknown codes fall through to Binder's own handling.
            if (code != TRANSACTION_initialize) {
                if (code != TRANSACTION_detectFaces) {
                    if (code != TRANSACTION_destroy) {
                        if (code != INTERFACE_TRANSACTION)
                            return super.onTransact(code, data, reply, flags);
                        reply.writeString("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                        return true;
                    }
                    data.enforceInterface("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                    int result = destroy();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                data.enforceInterface("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                // Java evaluates arguments left to right, so the three flag-and-object reads
                // happen in the order the proxy wrote bundle, frame and options; a 0 flag yields
                // null without reading further.
                List<FaceParcel> list = detectFaces(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                        data.readInt() != 0 ? FaceFrameParcel.CREATOR.createFromParcel(data) : null,
                        data.readInt() != 0 ? FaceDetectorOptionsParcel.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                // writeTypedList also accepts a null list, which createTypedArrayList on the proxy
                // reads back as null.
                reply.writeTypedList(list);
                return true;
            }
            data.enforceInterface("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
            // The wrapper arrives as a raw binder read before the options flag, mirroring the
            // proxy's write order.
            int result = initialize(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? FaceDetectorOptionsParcel.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        public static class Proxy implements IFaceDetectorDelegate {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int destroy() throws RemoteException {
                // Only the interface token is sent; the reply carries the exception header and
                // then the int result.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                    this.remote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<FaceParcel> detectFaces(Bundle bundle, FaceFrameParcel frame, FaceDetectorOptionsParcel options) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                    // Each flag is written before its object so the stub knows whether to read
                    // one; reordering these blocks would misalign every later read.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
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
                    // Flags 0 makes a blocking call that returns once the stub has filled reply.
                    this.remote.transact(TRANSACTION_detectFaces, data, reply, 0);
                    reply.readException();
                    // Faces are rebuilt from the reply with FaceParcel.CREATOR in the order the
                    // stub wrote them.
                    return reply.createTypedArrayList(FaceParcel.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate";
            }

            @Override
            public int initialize(ObjectWrapper wrapper, FaceDetectorOptionsParcel options) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate");
                    // A null wrapper is sent as a null binder, with no presence flag.
                    data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_initialize, data, reply, 0);
                    reply.readException();
                    // readException throws first if the stub reported an error, so this int is
                    // read only on success.
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool whether the call returned or threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
