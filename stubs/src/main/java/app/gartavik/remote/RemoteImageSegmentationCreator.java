// Stand-in for the HMS ML segmentation module's creator contract (IRemoteImageSegmentationCreator):
// hands back the module's decoder. Modules run in the app's process here, so only local binders
// are served.
package app.gartavik.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteImageSegmentationCreator extends IInterface {

    IInterface getDecoder();

    abstract class Stub extends Binder implements RemoteImageSegmentationCreator {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteImageSegmentationCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteImageSegmentationCreator ? (RemoteImageSegmentationCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
