/*
 * Defines a Binder interface with one call that hands back a face detector delegate across process
 * boundaries. Stub is the receiving side: onTransact checks the interface token, calls the
 * implementation's createDetectorDelegate and returns the delegate as a binder. Proxy is the
 * calling side and marshals the same call through the remote IBinder. asInterface picks between a
 * local object and a Proxy, and both sides depend on sharing the descriptor string and the
 * transaction code.
 */
package sdk.ml.kit.shared.core.face;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaceCreator extends IInterface {
    IFaceDetectorDelegate createDetectorDelegate() throws RemoteException;

    public static abstract class Stub extends Binder implements IFaceCreator {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.face.IRemoteFaceCreator";

        /**
         * The proxy sends this code and the stub dispatches on it, so the two must agree.
         */
        public static final int TRANSACTION_createDetectorDelegate = 1;

        public Stub() {
            attachInterface(this, "com.huawei.hms.ml.common.face.IRemoteFaceCreator");
        }

        public static IFaceCreator asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // queryLocalInterface finds the object registered by attachInterface when the binder
            // lives in this process, so calls skip parceling; any other binder is wrapped in a
            // Proxy.
            IInterface iInterface = binder.queryLocalInterface("com.huawei.hms.ml.common.face.IRemoteFaceCreator");
            return (iInterface != null && iInterface instanceof IFaceCreator) ? (IFaceCreator) iInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_createDetectorDelegate) {
                if (code != INTERFACE_TRANSACTION)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.huawei.hms.ml.common.face.IRemoteFaceCreator");
                return true;
            }
            data.enforceInterface("com.huawei.hms.ml.common.face.IRemoteFaceCreator");
            IFaceDetectorDelegate iFaceDetectorDelegate = createDetectorDelegate();
            reply.writeNoException();
            // A null delegate is sent as a null binder, which the proxy's asInterface turns back
            // into null.
            IBinder iBinder = (iFaceDetectorDelegate != null) ? iFaceDetectorDelegate.asBinder() : null;
            reply.writeStrongBinder(iBinder);
            return true;
        }

        public static class Proxy implements IFaceCreator {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IFaceDetectorDelegate createDetectorDelegate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ml.common.face.IRemoteFaceCreator");
                    this.remote.transact(TRANSACTION_createDetectorDelegate, data, reply, 0);
                    // readException rethrows an exception the stub reported; otherwise the strong
                    // binder follows and becomes a local delegate or a delegate proxy.
                    reply.readException();
                    return IFaceDetectorDelegate.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both parcels return to the pool whether the call returned or threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hms.ml.common.face.IRemoteFaceCreator";
            }
        }
    }
}
