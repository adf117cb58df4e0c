package ocr.detector;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import vision.camera.AppContext;
import vision.camera.Frame;
import vision.detect.model.DetectionResult;
import vision.detect.model.ModelInfo;

/**
 * Analyzer of on-device text recognition that performs text analysis on the
 * device.
 */
public class FrameTextDetector {
    public final Context context;
    public final ModelInfo options;
    public final AppContext analyzerContext;

    /**
     * Analyzer created for on-device text recognition.
     *
     * @param context: The context of app calling analyzer
     * @param options: Parameters required by analyzer
     */
    public FrameTextDetector(Context context, ModelInfo options) {
        this.context = context;
        this.analyzerContext = AppContext.initialize(context);
        if (options == null) {
            options = new ModelInfo.ModelInfoBuilder().build();
        }
        this.options = options;
        // Creating the detector loads the module for this context.
        initDetector(context);
    }

    /**
     * Invoke text recognition api.
     *
     * @param frame frame to recognize
     * @return the recognized blocks, empty if the module is unavailable or recognition fails
     */
    public SparseArray<DetectionResult.DetectedLine> detectFrame(Frame frame) {
        // Availability is checked before the frame, so a null frame returns an empty array when
        // the module is unavailable. It throws only when the module is loaded.
        if (!isAvailable()) {
            return new SparseArray<>();
        }

        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        Bundle params = analyzerContext.getBundle();
        TextDetectorOptionsParcel optionsParcel = new TextDetectorOptionsParcel(
                options.getName(), options.getVersion(), params);
        // Any failure during recognition or conversion returns an empty array rather than
        // propagating.
        try {
            TextParcel textParcel = OcrDetector.getInstance().recognize(context, params,
                    OcrParcelConverter.toFrameParcel(frame), optionsParcel);
            return OcrParcelConverter.toBlockMap(textParcel);
        } catch (Exception e) {
            return new SparseArray<>();
        }
    }

    /**
     * check module's availability
     *
     * @return true if the module is available, false otherwise
     */
    public boolean isAvailable() {
        return OcrDetector.getInstance().isModuleLoaded(analyzerContext.getContext());
    }

    public void initDetector(Context context) {
        OcrDetector.getInstance().loadModule(context);
    }

    /**
     * release resources occupied by detector
     */
    public void release() {
        OcrDetector.getInstance().release(analyzerContext.getContext());
    }
}
