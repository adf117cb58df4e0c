/*
 * Runs image segmentation on frames through ImageSegmenter and wraps each returned parcel in a
 * SegmentationResult. getOrCreate caches one detector per pair of context key and options, and on
 * every call it releases the segmenter and initializes it again with those options. detect runs
 * synchronously and returns the result at index 0. detectAsync builds the same request and hands
 * the segmenter call to n_2.f. stop closes the segmenter through the detector's context.
 */
package gartavik;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;

import app.segmentation.ImageSegmenter;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.FrameAnalyzer;
import h.i.c.a.k_2;
import h.i.c.a.n_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ImageSegmentationDetector extends FrameAnalyzer<SegmentationResult> {

    public final static String TAG = "c";

    /**
     * Keyed by the context key plus the options, whose equals and hashCode compare mode, enabled
     * and level. In this class only getOrCreate reads or writes it, under the class lock.
     */
    public static Map<CacheKey<SegmentationOptions>, ImageSegmentationDetector> DETECTOR_CACHE = new HashMap<>();

    public AppContext analyzerContext;
    public SegmentationOptions options;
    public Bundle extras;

    public ImageSegmentationDetector(AppContext context, SegmentationOptions options) {
        analyzerContext = context;
        this.options = options;
        extras = context.getBundle();
    }

    public static SegmentationResult convertParcel(ImageSegmentationDetectorParcel parcel, ImageSegmentationOptionsParcel optionsParcel) {
        return toResult(parcel, optionsParcel);
    }

    public static SegmentationResult toResult(ImageSegmentationDetectorParcel parcel, ImageSegmentationOptionsParcel optionsParcel) {
        byte[] mask = parcel.V0;
        Bitmap original = parcel.W0;
        Bitmap foreground = parcel.X0;
        Bitmap background = parcel.Y0;
        return new SegmentationResult(mask, original, foreground, background);
    }

    public static synchronized ImageSegmentationDetector getOrCreate(AppContext context, SegmentationOptions options) {
        CacheKey<SegmentationOptions> key = CacheKey.of(context.getKey(), options);
        ImageSegmentationDetector detector = DETECTOR_CACHE.get(key);
        if (detector == null) {
            detector = new ImageSegmentationDetector(context, options);
            DETECTOR_CACHE.put(key, detector);
        }
        // Release and initialize run even when a cached detector is returned. The segmenter is
        // therefore configured by the most recent getOrCreate call, whichever cached detector uses
        // it later.
        ImageSegmenter.getInstance().release(context.getContext());
        ImageSegmentationOptionsParcel parcel = new ImageSegmentationOptionsParcel(options.getMode(), options.isEnabled(), options.getLevel(), context.getBundle(), 1);
        ImageSegmenter.getInstance().initialize(context.getContext(), parcel);
        return detector;
    }

    public void stop() throws IOException {
        ImageSegmenter.getInstance().close(analyzerContext.getContext());
    }


    @Override
    public SparseArray<SegmentationResult> detect(Frame frame) {
        // A null frame is rejected before anything is acquired.
        if (frame == null) {
            throw new IllegalArgumentException("No frame found.");
        }
        SparseArray<SegmentationResult> array = new SparseArray<>();
        frame.acquire();
        // Detection runs on the converted copy, and the options parcel is rebuilt from this
        // detector's options and extras on each call.
        Frame copy = frame.convert(false, true);
        ImageSegmentationOptionsParcel parcel = new ImageSegmentationOptionsParcel(options.getMode(), options.isEnabled(), options.getLevel(), extras, 1);
        ImageSegmentationDetectorParcel data = ImageSegmenter.getInstance().detect(analyzerContext.getContext(), extras, copy, parcel);
        SegmentationResult result = toResult(data, parcel);
        // The single result is stored under key 0, so a successful call returns an array with
        // exactly one entry.
        array.put(0, result);
        return array;
    }


    public k_2<SegmentationResult> detectAsync(Frame frame) {
        frame.acquire();
        // The frame is acquired and converted on the calling thread. Only the segmenter call and
        // the parcel conversion are inside the Callable, which reads the context and extras
        // through the static accessors below.
        final Frame copy = frame.convert(false, true);
        final ImageSegmentationOptionsParcel parcel = new ImageSegmentationOptionsParcel(
                options.getMode(),
                options.isEnabled(),
                options.getLevel(),
                extras,
                1
        );
        return n_2.f(new Callable<SegmentationResult>() {
            @Override
            public SegmentationResult call() throws Exception {
                return convertParcel(
                        ImageSegmenter.getInstance().detect(getContext(ImageSegmentationDetector.this).getContext(), getExtras(ImageSegmentationDetector.this), copy, parcel),
                        parcel
                );
            }
        });
    }

    /**
     * Static accessors the anonymous Callable in detectAsync uses to reach this detector's context
     * and extras.
     */
    public static Bundle getExtras(ImageSegmentationDetector detector) {
        return detector.extras;
    }

    public static AppContext getContext(ImageSegmentationDetector detector) {
        return detector.analyzerContext;
    }
}
