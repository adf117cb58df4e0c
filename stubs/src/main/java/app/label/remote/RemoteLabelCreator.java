// Stand-in for the HMS ML label module's creator contract (IRemoteLabelCreator): hands back the
// module's labeler. Modules run in the app's process here, so only local binders are served.
package app.label.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteLabelCreator extends IInterface {

    IInterface getLabeler();

    abstract class Stub extends Binder implements RemoteLabelCreator {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.label.IRemoteLabelCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteLabelCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteLabelCreator ? (RemoteLabelCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
