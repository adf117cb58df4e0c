/*
 * Object module loader, a single instance created when the nested Holder class is first used. It
 * supplies the module name, version and creator class name to the shared loading logic and turns
 * the creator binder into the decoder delegate through RemoteObjectCreator. getDynamicDelegate is
 * overridden only to make it synchronized, so concurrent callers do not build the delegate twice.
 */
package dynamic.module.objects;

import android.os.IBinder;
import android.os.IInterface;

import mobile.services.kit.ml.remote.object.RemoteObjectCreator;
import dynamic.module.AbstractDynamicLoader;

public class ObjectLoader extends AbstractDynamicLoader {

    public static final String TAG = "a";

    public static ObjectLoader getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {

        public static final ObjectLoader INSTANCE = new ObjectLoader();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public IInterface createDelegate(IBinder binder) throws Exception {
        return RemoteObjectCreator.Stub.asInterface(binder).getDecoderDelegate();
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.object.Creator";
    }

    @Override
    public int getModuleVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_object";
    }


}
