// Stand-in for the HMS ML segmentation module's decoder contract (IImageSegmentationDecoder):
// init, detect and destroy of the module's segmenter. Modules run in the app's process here, so
// only local binders are served.
package app.gartavik.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;

import mobile.services.kit.binder.wrapper.ObjectWrapper;

public interface IImageSegmentationDecoder extends IInterface {

    int init(ObjectWrapper context, ImageSegmentationOptionsParcel options) throws RemoteException;

    ImageSegmentationDetectorParcel detect(Bundle extras, ImageSegmentationDetectorFrameParcel frame,
                                           ImageSegmentationOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements IImageSegmentationDecoder {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IImageSegmentationDecoder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
