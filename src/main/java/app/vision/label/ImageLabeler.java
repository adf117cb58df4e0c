/*
 * Routes frames to either an on-device or an AutoML image labeler and caches labelers per app key
 * and options in two static maps, one for each kind. The getters build a labeler only on a cache
 * miss, and the on-device getter also starts and initialises the remote labeler client on every
 * call. detect() and detectAsync() acquire the frame, then pass a bitmap to the AutoML labeler or
 * a converted frame to the on-device one.
 */
package app.vision.label;

import android.util.SparseArray;

import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import h.i.c.a.k_2;
import image.label.cloud.CloudImageLabeler;
import image.label.cloud.RemoteImageLabeler;
import image.label.cloud.RemoteLabelerClient;
import sdk.kit.ml.util.Preconditions;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.FrameAnalyzer;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLabeler extends FrameAnalyzer<ImageLabel> {
    public static final int TYPE_ON_DEVICE = 0;

    public static final int TYPE_AUTO_ML = 1;

    public static Map<CacheKey<ConfidenceOptions>, ImageLabeler> onDeviceInstances = new HashMap<>();

    public static Map<CacheKey<ClassificationOptions>, ImageLabeler> autoMlInstances = new HashMap<>();

    public final RemoteImageLabeler onDeviceLabeler;
    public final CloudImageLabeler autoMlLabeler;

    public final @ImageLabelerType int labelerType;

    public ImageLabeler(RemoteImageLabeler onDeviceLabeler, CloudImageLabeler autoMlLabeler) {
        // At least one labeler must be given; when both are, AutoML wins for the recorded type and
        // for both detect methods.
        Preconditions.checkArgument(
                onDeviceLabeler != null || autoMlLabeler != null,
                "One of on-device, cloud or on-device AutoML image labeler should be set.");
        this.onDeviceLabeler = onDeviceLabeler;
        this.autoMlLabeler = autoMlLabeler;
        if (autoMlLabeler != null) {
            labelerType = TYPE_AUTO_ML;
        } else {
            labelerType = TYPE_ON_DEVICE;
        }
    }

    /**
     * Synchronized on the class, as is the on-device getter, so both maps are only touched under
     * one lock and each key gets one labeler.
     */
    public static synchronized ImageLabeler getAutoMlInstance(AppContext context, ClassificationOptions options) {
        CacheKey<ClassificationOptions> cacheKey = CacheKey.of(context.getKey(), options);
        ImageLabeler imageLabeler = autoMlInstances.get(cacheKey);
        if (imageLabeler == null) {
            imageLabeler = new ImageLabeler(null, new CloudImageLabeler(context, options));
            autoMlInstances.put(cacheKey, imageLabeler);
        }
        return imageLabeler;
    }

    public static synchronized ImageLabeler getOnDeviceInstance(AppContext context, ConfidenceOptions options) {
        CacheKey<ConfidenceOptions> cacheKey = CacheKey.of(context.getKey(), options);
        ImageLabeler imageLabeler = onDeviceInstances.get(cacheKey);
        if (imageLabeler == null) {
            RemoteImageLabeler onDeviceLabeler = new RemoteImageLabeler(context.getContext(), options, context.getBundle());
            imageLabeler = new ImageLabeler(onDeviceLabeler, null);
            onDeviceInstances.put(cacheKey, imageLabeler);
        }
        // Runs on every call, cache hit or not, starting the remote client and initialising it
        // with the current threshold and bundle.
        RemoteLabelerClient.getInstance().start(context.getContext());
        ImageLabelerOptionsParcel optionsParcel =
                new ImageLabelerOptionsParcel(options.getMinConfidence(), context.getBundle());
        RemoteLabelerClient.getInstance().initRemote(context.getContext(), optionsParcel);
        return imageLabeler;
    }

    @ImageLabelerType
    public int getLabelerType() {
        return this.labelerType;
    }

    /**
     * Releases whichever labelers are set; a labeler returned by the getters holds exactly one.
     */
    public void close() throws IOException {
        if (onDeviceLabeler != null) {
            onDeviceLabeler.release();
        }
        if (autoMlLabeler != null) {
            autoMlLabeler.release();
        }
    }

    @Override
    public SparseArray<ImageLabel> detect(Frame frame) {

        // Validate frame.
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        // The frame is acquired before a path is chosen; the missing-analyzer throw below cannot
        // be reached for objects built by the constructor, which rejects two nulls.
        frame.acquire();

        // Computed even when the AutoML path is taken. AutoML reads frame.getBitmap() instead.
        Frame singlePlaneFrame = frame.convert(false, true);

        if (autoMlLabeler != null) {
            return autoMlLabeler.detect(frame.getBitmap());
        } else if (onDeviceLabeler != null) {
            return onDeviceLabeler.detect(singlePlaneFrame);
        } else {
            throw new IllegalArgumentException("Missing analyzer");
        }
    }


    /**
     * Uses the same routing as detect(), but returns the result of analyzeAsync, typed as a list
     * of labels.
     */
    public k_2<List<ImageLabel>> detectAsync(Frame frame) {
        // Validate frame.
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.acquire();

        Frame singlePlaneFrame = frame.convert(false, true);

        if (autoMlLabeler != null) {
            return autoMlLabeler.analyzeAsync(frame.getBitmap());
        } else if (onDeviceLabeler != null) {
            return onDeviceLabeler.analyzeAsync(singlePlaneFrame);
        } else {
            throw new IllegalArgumentException("Missing analyzer");
        }
    }


    /**
     * The annotation type of Image labeler.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ImageLabelerType {
    }
}
