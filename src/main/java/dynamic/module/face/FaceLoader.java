/*
 * Face module loader, a single instance created when the nested Holder class is first used. It
 * supplies the module name, version and creator class name to the shared loading logic and turns
 * the creator binder into the detector delegate through IFaceCreator. getDynamicDelegate is
 * overridden only to make it synchronized, so concurrent callers do not build the delegate twice.
 */
package dynamic.module.face;

import android.os.IBinder;
import android.os.IInterface;

import sdk.ml.kit.shared.core.face.IFaceCreator;
import dynamic.module.AbstractDynamicLoader;

public class FaceLoader extends AbstractDynamicLoader {

    public static final String TAG = "a";

    public static FaceLoader getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {

        public static final FaceLoader INSTANCE = new FaceLoader();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public IInterface createDelegate(IBinder binder) throws Exception {
        return IFaceCreator.Stub.asInterface(binder).createDetectorDelegate();
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.face.FaceCreator";
    }

    @Override
    public int getModuleVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_face";
    }


}
