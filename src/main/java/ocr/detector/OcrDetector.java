/*
 * Keeps one shared wrapper around the OCR delegate that LoaderFactory.getOcrLoader() supplies, and
 * forwards calls to it as a RemoteTextRecognizerDelegate. loadModule gives the loader an
 * application context and asks DynamicModule to update it. init and recognize then use that
 * delegate, and release tears everything down. The initialized flag is the one piece of state
 * shared across calls: recognize runs init on first use, and release clears the flag. Failures
 * come back as -1 or null instead of being thrown.
 */
package ocr.detector;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import sdk.ml.kit.shared.core.log.SafeLog;
import ml.text.remote.RemoteTextRecognizerDelegate;
import app.module.lifecycle.DynamicModule;
import dynamic.module.DynamicLoader;
import dynamic.module.LoaderFactory;
import mobile.services.kit.binder.wrapper.ObjectWrapper;

public class OcrDetector {
    public static final String TAG = "d";
    /**
     * Becomes true only after the delegate's init returns 0, and becomes false again in release;
     * recognize checks it to decide whether init must run first.
     */
    public boolean initialized = false;

    public OcrDetector() {
    }

    public static OcrDetector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is built lazily
     * and the JVM creates it once.
     */
    public static final class SingletonHolder {
        public static final OcrDetector INSTANCE = new OcrDetector();
    }

    private void updateModule(Context context) {
        DynamicModule instance = DynamicModule.getInstance();
        instance.update(context, LoaderFactory.getOcrLoader());
    }

    /**
     * Returns -1 when no delegate is loaded or the delegate throws, and otherwise the delegate's
     * own code; it leaves initialized unchanged, which release resets itself.
     */
    public synchronized int destroy() {
        IInterface dynamicDelegate = LoaderFactory.getOcrLoader().getDynamicDelegate();
        if (dynamicDelegate == null) {
            return -1;
        }
        try {
            return ((RemoteTextRecognizerDelegate) dynamicDelegate).destroy();
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "destroy Exception e: " + e);
            return -1;
        }
    }

    /**
     * Uses the context stored by loadModule, wrapped by ObjectWrapper, rather than the context
     * argument, so loadModule must run first. A missing delegate, a thrown Exception or any other
     * Throwable all give -1.
     */
    public synchronized int init(Context context, TextDetectorOptionsParcel textDetectorOptionsParcel) throws Exception {
        DynamicLoader ocrLoader = LoaderFactory.getOcrLoader();
        IInterface dynamicDelegate = ocrLoader.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return -1;
        }
        try {
            // Only a result of 0 sets initialized; any other code is returned to the caller
            // unchanged.
            int result = ((RemoteTextRecognizerDelegate) dynamicDelegate).init(ObjectWrapper.wrap(ocrLoader.getApplicationContext()), textDetectorOptionsParcel);
            if (result == 0) {
                this.initialized = true;
            }
            return result;
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "initial Exception e: " + e);
            return -1;
        } catch (Throwable th) {
            SafeLog.errorMessage(TAG, "initial Throwable e: " + th);
            return -1;
        }
    }

    public boolean isModuleLoaded(Context context) {
        return DynamicModule.getInstance().check(context, LoaderFactory.getOcrLoader());
    }

    /**
     * The context is stored before the update so that the loader already holds it when
     * DynamicModule works on it.
     */
    public synchronized void loadModule(Context context) {
        LoaderFactory.getOcrLoader().setApplicationContext(context);
        updateModule(context);
    }

    public synchronized TextParcel recognize(Context context, Bundle bundle, TextDetectorFrameParcel textDetectorFrameParcel, TextDetectorOptionsParcel textDetectorOptionsParcel) throws Exception {
        // Lazy first-time init. Only a result of 0 marks the detector initialized, as in init.
        if (!this.initialized && init(context, textDetectorOptionsParcel) == 0) {
            this.initialized = true;
        }
        // If init failed, the delegate is never asked to recognize, and the next call tries init
        // again.
        if (!this.initialized) {
            return null;
        }
        IInterface dynamicDelegate = LoaderFactory.getOcrLoader().getDynamicDelegate();
        if (dynamicDelegate == null) {
            return null;
        }
        try {
            return ((RemoteTextRecognizerDelegate) dynamicDelegate).recognize(bundle, textDetectorFrameParcel, textDetectorOptionsParcel);
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "recognizeWithBitmap Exception e: " + e);
            return null;
        }
    }

    /**
     * destroy runs only after a successful init and its return code is ignored; the flag is
     * cleared before the module and loader are reset.
     */
    public synchronized void release(Context context) {
        if (this.initialized) {
            destroy();
            this.initialized = false;
        }
        DynamicModule.getInstance().initialize(context);
        LoaderFactory.getOcrLoader().release();
    }
}
