/*
 * Runs face detection through a dynamically loaded delegate and turns its parcels into Face
 * objects. detect builds a FaceFrameParcel from a Frame, remaps the options with transformOptions,
 * converts them with FaceConverter and calls detectFaces. detectFaces initializes the delegate on
 * first use and returns an empty list whenever the delegate is missing or fails. Results are
 * filtered by shouldKeep, converted, and optionally narrowed to the largest face. The single
 * shared instance keeps one loaded flag, which initialize sets and release clears, and the
 * synchronized methods serialize access to it and to the delegate.
 */
package face.convert;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceFrameParcel;
import com.huawei.hms.ml.common.face.FaceParcel;

import sdk.ml.kit.shared.core.face.IFaceDetectorDelegate;
import sdk.ml.kit.shared.core.log.SafeLog;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import app.module.lifecycle.DynamicModule;
import platform.services.ml.kit.face.Face;
import platform.services.ml.kit.face.FaceDetectorOptions;
import dynamic.module.DynamicLoader;
import dynamic.module.LoaderFactory;
import vision.camera.AppContext;
import vision.camera.Frame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    public static final String TAG = "b";
    public static final int INVALID_CODE = -1;
    public static volatile Object LOCK = new Object();

    /**
     * Set once the delegate reports a non-negative initialize code. While it is false, detectFaces
     * tries to initialize before each detection.
     */
    public boolean loaded = false;

    public FaceDetector() {
    }

    public boolean isSupported(int format) {
        return true;
    }

    /**
     * The holder class is initialized on the first call, so under the JVM's class-initialization
     * rules the shared instance is created lazily and exactly once.
     */
    public static FaceDetector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void updateModule(Context context) {
        DynamicModule.getInstance().update(context, LoaderFactory.getFaceLoader());
    }

    // Swaps modes 1 and 2 and inverts the classification mode before the options reach the delegate.
    public FaceDetectorOptions transformOptions(FaceDetectorOptions options) {
        // Example: mode 1 becomes 2, mode 2 becomes 1, and any other mode passes through. A
        // classification mode of 2 becomes 1, and every other value becomes 2.
        int mode = options.getMode();
        if (mode == 1) {
            mode = 2;
        } else if (mode == 2) {
            mode = 1;
        }
        int classificationMode = options.getClassificationMode() == 2 ?
                1 : 2;
        return new FaceDetectorOptions(options.getLandmarkMode(), options.getContourMode(), mode,
                classificationMode,  options.getPrecisionMode(),
                options.getSpeedMode(), options.isTrackingEnabled(),
                options.isLargestFaceOnly(),
                options.getMinFaceSize());
    }

    public boolean isLoaded(Context context) {
        return DynamicModule.getInstance().check(context, LoaderFactory.getFaceLoader());
    }

    /**
     * The loader must have the application context before the module update, because initialize
     * later reads it back from the loader.
     */
    public synchronized void loadModule(Context context) {
        LoaderFactory.getFaceLoader().setApplicationContext(context);
        updateModule(context);
    }

    /**
     * The delegate is destroyed only when it was initialized, and loaded is cleared so the next
     * detectFaces initializes again. The module is reset through DynamicModule in every case.
     */
    public synchronized void release(Context context) {
        if (loaded) {
            destroyDelegate(context);
            loaded = false;
        }
        DynamicModule.getInstance().initialize(context);
    }

    /**
     * A missing delegate is a no-op, and exceptions from destroy are logged rather than thrown, so
     * release always goes on to reset the module.
     */
    public synchronized void destroyDelegate(Context context) {
        DynamicLoader loader = LoaderFactory.getFaceLoader();
        IInterface delegate = loader.getDynamicDelegate();
        if (delegate == null) {
            return;
        }

        try {
            ((IFaceDetectorDelegate) delegate).destroy();
        } catch (Exception exception) {
            SafeLog.errorMessage(TAG, "Destroy Exception e: " + exception);
        }
    }

    public synchronized List<FaceParcel> detectFaces(Context context, Bundle extras, FaceFrameParcel frame, FaceDetectorOptionsParcel options) {
        List<FaceParcel> result = new ArrayList<>();
        // The first call, or the first call after release, initializes with the current options. A
        // negative code leaves loaded false, and the call returns an empty list.
        if (!loaded && initialize(context, options) >= 0) {
            loaded = true;
        }
        if (!loaded) {
            return result;
        }
        DynamicLoader loader = LoaderFactory.getFaceLoader();
        IInterface delegate = loader.getDynamicDelegate();
        if (delegate == null) {
            return result;
        }
        try {
            // A delegate failure is logged and reported as an empty list, the same as having no
            // delegate.
            return ((IFaceDetectorDelegate) delegate).detectFaces(extras, frame, options);
        } catch (Exception exception) {
            SafeLog.errorMessage(TAG, "Detect Exception e: " + exception);
        }
        return result;
    }

    public List<Face> detect(Frame frame, FaceDetectorOptions options, AppContext context) {
        List<Face> faces = new ArrayList<>();
        FaceFrameParcel parcel = new FaceFrameParcel();
        try {
            // The format code sent with the frame depends on whether pixel bytes are available: 17
            // when bytes are copied, 117 when only the timestamp is sent.
            int format = 17;
            ByteBuffer buffer = frame.getByteBuffer();
            // Copying the remaining bytes moves the buffer's position to its limit, so a second
            // read of the same buffer finds nothing.
            if (buffer != null && buffer.remaining() != 0) {
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data, 0, data.length);
                parcel.n(data);
            } else {
                parcel.m(frame.getTimestamp());
                format = 117;
            }
            parcel.s(frame.getMetadata().getFormat());
            parcel.r(frame.getMetadata().getRotation());

            parcel.setWidth(frame.getMetadata().getWidth());
            parcel.setHeight(frame.getMetadata().getHeight());
            parcel.p(format);
            parcel.q(frame.getMetadata().getOrientation());

            // The options are remapped before conversion, but the untransformed options are still
            // used below for filtering and for choosing the largest face.
            FaceDetectorOptionsParcel optionsParcel = FaceConverter.toDetectorOptions(transformOptions(options));
            Bundle extras = context.getBundle();
            // Elapsed time is measured around the delegate call only, using the monotonic clock.
            long startTime = SystemClock.elapsedRealtime();
            List<FaceParcel> result = detectFaces(context.getContext(), extras, parcel, optionsParcel);
            long endTime = SystemClock.elapsedRealtime();
            long duration = endTime - startTime;
            Log.e(TAG, "Total duration 06===" + duration);
            for (FaceParcel faceParcel : result) {
                if (shouldKeep(faceParcel, frame, options)) {
                    Face face = FaceConverter.toFace(faceParcel);
                    faces.add(face);
                }
            }
            // Faces are compared by width times height. Because the test is <=, a later face wins
            // a tie, so for two 40x40 faces the second is kept.
            if (options.isLargestFaceOnly() && !faces.isEmpty()) {
                Face largestFace = null;
                for (Face face : faces) {
                    if (largestFace == null || (largestFace.getWidth() * largestFace.getHeight()) <= (face.getWidth() * face.getHeight())) {
                        largestFace = face;
                    }
                }
                faces = new ArrayList<>();
                faces.add(largestFace);
            }
        } catch (RuntimeException e) {
            SafeLog.errorMessage(TAG, "detect exception e: " + e.getMessage());
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "detect exception e:  " + e.getMessage());
        }

        return faces;
    }

    // Clears landmarks and contours that were not requested; on rotated frames, drops faces whose
    // width relative to the frame height is not above the minimum face size.
    private boolean shouldKeep(FaceParcel parcel, Frame frame, FaceDetectorOptions options) {
        // The parcel is changed in place. A landmark mode of 0 empties its landmarks and a contour
        // mode of 3 empties its contours, before FaceConverter reads them.
        if (options.getLandmarkMode() == 0) {
            parcel.r1 = new ArrayList<>();
        }
        if (options.getContourMode() == 3) {
            parcel.s1 = new ArrayList<>();
        }
        float ratio = options.getMinFaceSize();
        // Example: with a ratio of 0.1 and a frame height of 480, a face width of 48 gives exactly
        // 0.1 and is dropped, while 49 gives about 0.102 and is kept. Ratios outside 0 to 1 skip
        // the size check.
        if (ratio >= 0 && ratio <= 1) {
            int orientation = frame.getMetadata().getRotation();
            if (orientation != 0 && orientation != 2) {
                float faceWidth = parcel.X0;
                float frameHeight = frame.getMetadata().getHeight();
                // A zero width or zero frame height drops the face instead of dividing by zero.
                if (faceWidth == 0 || frameHeight == 0) {
                    return false;
                } else if ((faceWidth / frameHeight) <= ratio) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns 0 without calling the delegate if it is already loaded. Returns INVALID_CODE if
     * there is no delegate or the delegate throws. Otherwise it returns the delegate's own code
     * and sets loaded when that code is non-negative.
     */
    public synchronized int initialize(Context context, FaceDetectorOptionsParcel parcel) {
        if (loaded) {
            return 0;
        }

        DynamicLoader loader = LoaderFactory.getFaceLoader();
        IInterface delegate = loader.getDynamicDelegate();
        if (delegate == null) {
            return INVALID_CODE;
        }
        try {
            Context applicationContext = loader.getApplicationContext();
            // The delegate receives the loader's application context, set earlier by loadModule,
            // wrapped with ObjectWrapper.
            int code = ((IFaceDetectorDelegate) delegate).initialize(ObjectWrapper.wrap(applicationContext), parcel);
            if (code >= 0) {
                loaded = true;
            }
            return code;
        } catch (Exception exception) {
            SafeLog.errorMessage(TAG, "Initialize Exception e: " + exception);
        }
        return INVALID_CODE;
    }

    public static final class InstanceHolder {
        public static final FaceDetector INSTANCE = new FaceDetector();
    }

}
