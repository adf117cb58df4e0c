/*
 * Label module loader, a single instance created when the nested Holder class is first used. It
 * supplies the module name, version and creator class name to the shared loading logic and turns
 * the creator binder into the labeler through RemoteLabelCreator. getDynamicDelegate is overridden
 * only to make it synchronized, so concurrent callers do not build the delegate twice.
 */
package dynamic.module.label;

import android.os.IBinder;
import android.os.IInterface;

import app.label.remote.RemoteLabelCreator;
import dynamic.module.AbstractDynamicLoader;

public class LabelLoader extends AbstractDynamicLoader {

    public static final String TAG = "a";

    public static LabelLoader getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {

        public static final LabelLoader INSTANCE = new LabelLoader();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public IInterface createDelegate(IBinder binder) throws Exception {
        return RemoteLabelCreator.Stub.asInterface(binder).getLabeler();
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.label.LabelCreator";
    }

    @Override
    public int getModuleVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_label";
    }


}
