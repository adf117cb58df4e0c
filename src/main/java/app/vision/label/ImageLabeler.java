package app.vision.label;

import android.util.SparseArray;

import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import h.i.c.a.k_2;
import vision.camera.g_2;
import vision.camera.m_2;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps either an on-device or an AutoML labeler. Instances are cached in static maps keyed by app
 * id and options.
 */
public class ImageLabeler extends h.i.d.m.f.f_2<ImageLabel> {
    public static final int TYPE_ON_DEVICE = 0;

    public static final int TYPE_AUTO_ML = 1;

    /**
     * Filled by the synchronized factories. Nothing removes entries, and close() leaves the cached
     * instance in place.
     */
    public static Map<h.i.d.m.f.b<ConfidenceOptions>, ImageLabeler> onDeviceInstances = new HashMap<>();

    public static Map<h.i.d.m.f.b<ClassificationOptions>, ImageLabeler> autoMlInstances = new HashMap<>();

    public final h.i.d.m.d.e.a.b onDeviceLabeler;
    public final h.i.d.m.d.e.a.a autoMlLabeler;

    public final @ImageLabelerType int labelerType;

    public ImageLabeler(h.i.d.m.d.e.a.b onDeviceLabeler, h.i.d.m.d.e.a.a autoMlLabeler) {
        // At least one labeler must be given. If both are, AutoML decides the type and handles
        // detection.
        h.i.d.g.g_2.b(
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

    public static synchronized ImageLabeler getAutoMlInstance(g_2 context, ClassificationOptions options) {
        h.i.d.m.f.b<ClassificationOptions> cacheKey = h.i.d.m.f.b.a(context.l(), options);
        ImageLabeler imageLabeler = autoMlInstances.get(cacheKey);
        if (imageLabeler == null) {
            imageLabeler = new ImageLabeler(null, new h.i.d.m.d.e.a.a(context, options));
            autoMlInstances.put(cacheKey, imageLabeler);
        }
        return imageLabeler;
    }

    public static synchronized ImageLabeler getOnDeviceInstance(g_2 context, ConfidenceOptions options) {
        h.i.d.m.f.b<ConfidenceOptions> cacheKey = h.i.d.m.f.b.a(context.l(), options);
        ImageLabeler imageLabeler = onDeviceInstances.get(cacheKey);
        if (imageLabeler == null) {
            h.i.d.m.d.e.a.b onDeviceLabeler = new h.i.d.m.d.e.a.b(context.e(), options, context.x());
            imageLabeler = new ImageLabeler(onDeviceLabeler, null);
            onDeviceInstances.put(cacheKey, imageLabeler);
        }
        // Runs on every call, cache hits included, so the minimum confidence of the latest options
        // is pushed each time.
        h.i.d.m.d.e.a.c_2.c().g(context.e());
        ImageLabelerOptionsParcel optionsParcel =
                new ImageLabelerOptionsParcel(options.getMinConfidence(), context.x());
        h.i.d.m.d.e.a.c_2.c().d(context.e(), optionsParcel);
        return imageLabeler;
    }

    @ImageLabelerType
    public int getLabelerType() {
        return this.labelerType;
    }

    public void close() throws IOException {
        if (onDeviceLabeler != null) {
            onDeviceLabeler.d();
        }
        if (autoMlLabeler != null) {
            autoMlLabeler.g();
        }
    }

    @Override
    public SparseArray<ImageLabel> a(m_2 frame) {

        // Validate frame.
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.r();

        // Computed even when the AutoML path is taken. AutoML reads frame.t() instead.
        m_2 singlePlaneFrame = frame.n(false, true);

        if (autoMlLabeler != null) {
            return autoMlLabeler.d(frame.t());
        } else if (onDeviceLabeler != null) {
            return onDeviceLabeler.b(singlePlaneFrame);
        } else {
            // The constructor requires one labeler, so this branch is not reached through it.
            throw new IllegalArgumentException("Missing analyzer");
        }
    }


    /**
     * Same validation and dispatch as a(), but the result is returned through k_2.
     */
    public k_2<List<ImageLabel>> detectAsync(m_2 frame) {
        // Validate frame.
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.r();

        m_2 singlePlaneFrame = frame.n(false, true);

        if (autoMlLabeler != null) {
            return autoMlLabeler.e(frame.t());
        } else if (onDeviceLabeler != null) {
            return onDeviceLabeler.c(singlePlaneFrame);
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
