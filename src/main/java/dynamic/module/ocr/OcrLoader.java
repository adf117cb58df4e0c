/*
 * OCR module loader, a single instance created when the nested Holder class is first used. It
 * supplies the module name, version and creator class name to the shared loading logic and turns
 * the creator binder into the recognizer delegate through RemoteTextCreator. getDynamicDelegate is
 * overridden only to make it synchronized, so concurrent callers do not build the delegate twice.
 */
package dynamic.module.ocr;

import android.os.IBinder;
import android.os.IInterface;

import ml.text.remote.RemoteTextCreator;
import dynamic.module.AbstractDynamicLoader;

public class OcrLoader extends AbstractDynamicLoader {

    public static final String TAG = "a";

    public static OcrLoader getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {

        public static OcrLoader INSTANCE = new OcrLoader();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public IInterface createDelegate(IBinder binder) throws Exception {
        return RemoteTextCreator.Stub.asInterface(binder).getRecognizerDelegate();
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.ocr.Creator";
    }

    @Override
    public int getModuleVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_ocr";
    }


}
