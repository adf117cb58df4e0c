// Stand-in for the HMS ML label module's labeler contract (IRemoteImageLabelerDelegate): init,
// detect, destroy. Modules run in the app's process here, so only local binders are served.
package com.mobile.services.base.core.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import java.util.List;

import mobile.services.kit.binder.wrapper.ObjectWrapper;

public interface RemoteImageLabelerDelegate extends IInterface {

    int init(ObjectWrapper wrapper, ImageLabelerOptionsParcel options);

    List<ImageLabelParcel> detect(Bundle extras, ImageLabelerFrameParcel frame, ImageLabelerOptionsParcel options);

    int destroy();

    abstract class Stub extends Binder implements RemoteImageLabelerDelegate {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.label.IRemoteImageLabelerDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
