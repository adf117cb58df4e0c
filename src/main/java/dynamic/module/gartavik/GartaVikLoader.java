/*
 * GartaVik module loader, a single instance created when the nested Holder class is first used. It
 * supplies the module name, version and creator class name to the shared loading logic and turns
 * the creator binder into the decoder through RemoteImageSegmentationCreator. getDynamicDelegate
 * is overridden only to make it synchronized, so concurrent callers do not build the delegate
 * twice.
 */
package dynamic.module.gartavik;

import android.os.IBinder;
import android.os.IInterface;

import app.gartavik.remote.RemoteImageSegmentationCreator;
import dynamic.module.AbstractDynamicLoader;

public class GartaVikLoader extends AbstractDynamicLoader {

    public static final String TAG = "a";

    public static GartaVikLoader getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {

        public static GartaVikLoader INSTANCE = new GartaVikLoader();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public IInterface createDelegate(IBinder binder) throws Exception {
        return RemoteImageSegmentationCreator.Stub.asInterface(binder).getDecoder();
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.gartavik.Creator";
    }

    @Override
    public int getModuleVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_gartavik";
    }


}
