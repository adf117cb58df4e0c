/*
 * Runs object detection on frames through the shared DetectorManager singleton and turns the
 * returned remote parcels into DetectedObject values. getOrCreate caches analyzers per context key
 * and options, and each call also starts and initializes the detector. detect and analyzeAsync
 * both convert the frame, build an options parcel and call DetectorManager.detect, returning
 * results directly or through n_2.f.
 */
package sdk.kit.ml.vision.objects;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import h.i.c.a.k_2;
import h.i.c.a.n_2;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.FrameAnalyzer;
import sdk.kit.ml.vision.objects.internal.client.DetectorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ObjectAnalyzer extends FrameAnalyzer<DetectedObject>{
    public static Map<CacheKey<DetectorOptions>, ObjectAnalyzer> ANALYZERS = new HashMap<>();
    public static final String TAG = "MLObjectAnalyzer";
    public AppContext context;
    public DetectorOptions options;

    public ObjectAnalyzer(AppContext context, DetectorOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized ObjectAnalyzer getOrCreate(AppContext context,
                                                          DetectorOptions options) {
        // DetectorOptions defines value-based equals and hashCode, so separately built but equal
        // options with the same context key reach one cached analyzer.
        CacheKey<DetectorOptions> key = CacheKey.of(context.getKey(), options);
        ObjectAnalyzer result = ANALYZERS.get(key);
        if (result == null) {
            result = new ObjectAnalyzer(context, options);
            ANALYZERS.put(key, result);
        }
        // Runs for cached analyzers too: the module is updated and the remote detector initialized
        // with these options on every call.
        DetectorManager.getInstance().startDetector(context.getContext());
        // MODE_0 becomes 2 and any other mode, including the default MODE_1, becomes 1; detect and
        // analyzeAsync repeat the same mapping.
        ObjectDetectorOptionsParcel optionsParcel = new ObjectDetectorOptionsParcel(
                options.getDetectionMode() == DetectorOptions.MODE_0 ? 2 : 1,
                options.getMultipleObjects(), options.getClassification(), context.getBundle());
        DetectorManager.getInstance().initialize(context.getContext(), optionsParcel);
        return result;
    }

    public static final List<DetectedObject> toDetectedObjects(
            List<ObjectDetectorParcel> parcels, ObjectDetectorOptionsParcel options) {
        List<DetectedObject> result = new ArrayList<>();
        for (ObjectDetectorParcel parcel : parcels) {
            // For each parcel, the tracking id is kept only when options.V0 is 1, confidence stays
            // null when parcel.Y0 is 0, and the category goes through mapCategory; output order
            // follows input order.
            result.add(new DetectedObject(parcel.V0,
                    (options.V0 == 1) ? parcel.W0 : null,
                    (parcel.Y0 == 0) ? null : parcel.X0,
                    mapCategory(parcel.Y0)));
        }
        return result;
    }

    /** Maps the remote category code to a {@link DetectedObject} category. */
    public static final int mapCategory(int category) {
        // Codes 1 to 6 land on a shuffled set of constants, e.g. 1 gives CATEGORY_3 and 4 gives
        // CATEGORY_5; 0, negatives and anything above 6 give CATEGORY_0.
        switch(category) {
            case 1:
                return DetectedObject.CATEGORY_3;
            case 2:
                return DetectedObject.CATEGORY_1;
            case 3:
                return DetectedObject.CATEGORY_2;
            case 4:
                return DetectedObject.CATEGORY_5;
            case 5:
                return DetectedObject.CATEGORY_4;
            case 6:
                return DetectedObject.CATEGORY_6;
            default:
                return DetectedObject.CATEGORY_0;
        }
    }

    @Override
    public SparseArray<DetectedObject> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame found." );
        }
        // The frame is acquired before conversion, and the converted copy, not the original, goes
        // to the detector.
        frame.acquire();
        Frame copy = frame.convert(false, true);

        int imageMode = options.getDetectionMode() == DetectorOptions.MODE_0 ? 2 : 1;
        ObjectDetectorOptionsParcel optionsParcel =
                new ObjectDetectorOptionsParcel(imageMode, options.getMultipleObjects(), options.getClassification(), context.getBundle());

        // An empty list comes back when the module is missing, initialization fails or the remote
        // call throws, giving an empty SparseArray.
        List<DetectedObject> objects = toDetectedObjects(DetectorManager.getInstance().detect(context.getContext(), context.getBundle(), copy, optionsParcel), optionsParcel);

        SparseArray<DetectedObject> result = new SparseArray<>();
        // Keys are consecutive indexes in list order, e.g. three objects give keys 0, 1 and 2.
        int index = 0;
        for(DetectedObject object : objects) {
            result.put(index++, object);
        }
        return result;
    }

    /**
     * Stops the process-wide detector, so every analyzer sharing it is affected; the ANALYZERS
     * entry stays in place.
     */
    public void stop() throws IOException {
        DetectorManager.getInstance().stopDetector(context.getContext());
    }

    public k_2<List<DetectedObject>> analyzeAsync(final Frame frame) {
        frame.acquire();
        final Frame copy = frame.convert(false, true);

        int imageMode = options.getDetectionMode() == DetectorOptions.MODE_0 ? 2 : 1;
        final ObjectDetectorOptionsParcel optionsParcel =
                new ObjectDetectorOptionsParcel(imageMode, options.getMultipleObjects(), options.getClassification(), context.getBundle());
        return n_2.f(new Callable<List<DetectedObject>>() {
            @Override
            public List<DetectedObject> call() throws Exception {
                // The bundle is read again when the Callable runs, while the options parcel keeps
                // the bundle taken when analyzeAsync was called.
                Bundle bundle = ObjectAnalyzer.this.context.getBundle();
                List<ObjectDetectorParcel> result = DetectorManager.getInstance().detect(ObjectAnalyzer.this.context.getContext(), bundle, copy, optionsParcel);
                return toDetectedObjects(result, optionsParcel);
            }
        });
    }
}
