package ocr.detector;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import sdk.ml.kit.shared.core.log.SafeLog;
import h.i.c.a.k_2;
import h.i.c.a.n_2;
import vision.camera.AppContext;
import vision.camera.Frame;
import vision.detect.model.DetectionResult;
import vision.detect.model.ModelInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Perform plain text recognition using localize detector.
 */
public class LocalTextDetector {
    public static String TAG = "b";
    public static Map<String, LocalTextDetector> instances = new HashMap<>();
    public AppContext context;
    public ModelInfo options;

    /**
     * Create analyzer only.
     *
     * @param appContext: App context.
     * @param options:    built options.
     */
    public LocalTextDetector(AppContext appContext, ModelInfo options) {
        this.context = appContext;
        if (options == null) {
            options = new ModelInfo.ModelInfoBuilder().build();
        }
        this.options = options;
    }

    /**
     * The cache is keyed by the context key only, so all options share one instance and each call with
     * options replaces them.
     */
    public static synchronized LocalTextDetector getInstance(AppContext appContext, ModelInfo options) {
        if (appContext == null || appContext.getKey() == null) {
            throw new NullPointerException();
        }
        LocalTextDetector instance = instances.get(appContext.getKey());
        if (instance == null) {
            instance = new LocalTextDetector(appContext, options);
            instances.put(appContext.getKey(), instance);
        }
        // Every call loads the module and then initialises the detector again, even when the
        // instance was cached.
        if (options != null) {
            instance.setOptions(options);
        }
        options = instance.options;
        instance.initDetector(appContext.getContext());
        TextDetectorOptionsParcel optionsParcel = new TextDetectorOptionsParcel(options.getName(), options.getVersion(), appContext.getBundle());
        // An init failure is only logged, and the instance is still returned.
        try {
            OcrDetector.getInstance().init(appContext.getContext(), optionsParcel);
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "Initial failed.");
        }
        return instance;
    }

    private void initDetector(Context appContext) {
        OcrDetector.getInstance().loadModule(appContext);
    }

    private void setOptions(ModelInfo options) {
        this.options = options;
    }

    /**
     * Check module's availability.
     *
     * @return true if the module is available, false otherwise.
     */
    public boolean isAvailable() {
        return OcrDetector.getInstance().isModuleLoaded(context.getContext());
    }

    /**
     * Receive a camera frame and perform localize text recognition. This method perform text recognition asynchronously, with results of type
     * {@link DetectionResult} returned when analysis is complete.
     *
     * @param frame Frame data containing an image, represented by a {@link Frame} object.
     * @return If text recognition is successful, the recognized text block information is returned;
     * otherwise, Task throws an exception.
     */
    public k_2<DetectionResult> recognize(final Frame frame) {
        return n_2.f(new Callable<DetectionResult>() {
            @Override
            public DetectionResult call() throws Exception {
                // An unavailable module yields an empty result instead of an error.
                if (!isAvailable()) {
                    return new DetectionResult();
                }

                Bundle params = context.getBundle();
                // The parcel gets its own bundle from a separate getBundle() call, distinct from
                // params.
                TextDetectorOptionsParcel optionsParcel = new TextDetectorOptionsParcel(options.getName(), options.getVersion(), context.getBundle());
                // invoke the api
                TextParcel textParcel = OcrDetector.getInstance().recognize(context.getContext(), params,
                        OcrParcelConverter.toFrameParcel(frame), optionsParcel
                );
                // A null parcel, or a null or empty c(), gives an empty result.
                if (textParcel == null || textParcel.c() == null || textParcel.c().size() == 0) {
                    return new DetectionResult();
                }
                return new DetectionResult(textParcel.j(), OcrParcelConverter.toBlockMap(textParcel));
            }
        });
    }

    /**
     * Release resources occupied by detector.
     * Call this method when the recognizer no longer needs to be used.
     */
    public void release() {
        OcrDetector.getInstance().release(context.getContext());
    }
}
