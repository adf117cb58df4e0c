/*
 * Keeps the single process-wide link to a dynamically loaded remote object detector. startDetector
 * gives the loader the application context and updates the module; initialize sends that context
 * and the options to the remote delegate and records success in initialized; detect initializes on
 * demand and sends a frame parcel; stopDetector destroys the remote detector when initialized and
 * then releases the loader. The public instance methods are synchronized, so calls from several
 * analyzers run one at a time.
 */
package sdk.kit.ml.vision.objects.internal.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import sdk.kit.ml.util.Preconditions;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import mobile.services.kit.ml.remote.object.RemoteObjectDecoderDelegate;
import sdk.ml.kit.shared.core.log.SafeLog;
import app.module.lifecycle.DynamicModule;
import dynamic.module.DynamicLoader;
import dynamic.module.LoaderFactory;
import vision.camera.Frame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DetectorManager {

    public static final String TAG = "a";

    public static volatile Object LOCK = new Object();

    /**
     * Read and written inside the synchronized methods; detect checks it so the remote init is not
     * repeated for every frame.
     */
    public boolean initialized = false;

    public static final class SingletonHolder {
        public static final DetectorManager INSTANCE = new DetectorManager();
    }

    /**
     * Get the single instance of DetectorManager.
     *
     * @return the single instance of DetectorManager.
     */
    public static DetectorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static ObjectDetectorFrameParcel buildFrameParcel(Frame frame, ObjectDetectorOptionsParcel options) {
        Bitmap bitmap = frame.getBitmap();
        ByteBuffer byteBuffer = frame.getByteBuffer();
        // Either a bitmap or a byte buffer alone is enough; the frame is rejected only when both
        // are null.
        Preconditions.checkArgument(bitmap != null || byteBuffer != null, "bitmap and byteBuffer can't be empty at the same time");

        // Needs a buffer backed by an accessible array; array() returns that whole array, ignoring
        // position and limit.
        byte[] data = (byteBuffer == null) ? null : byteBuffer.array();
        Frame.FrameMetadata metadata = frame.getMetadata();
        return new ObjectDetectorFrameParcel.b()
                .c(data)
                .b(bitmap)
                .i(metadata.getWidth())
                .e(metadata.getHeight())
                .f(metadata.getFormat())
                .d(metadata.getRotation())
                .a();
    }

    private boolean isModuleAvailable(Context context) {
        return DynamicModule.getInstance().check(context, LoaderFactory.getObjectLoader());
    }

    private void loadModule(Context context) {
        DynamicModule.getInstance().update(context, LoaderFactory.getObjectLoader());
    }

    public synchronized void startDetector(Context context) {
        // The context goes to the loader first, because initialize later reads it back through
        // loader.getApplicationContext().
        LoaderFactory.getObjectLoader().setApplicationContext(context);

        loadModule(context);
    }

    public synchronized void stopDetector(Context context) {
        // Remote destroy runs only after a successful init, and the flag is cleared whatever
        // destroy returns, so the next detect initializes again.
        if (initialized) {
            destroy(context);

            initialized = false;
        }

        // The loader is released only after destroy, because destroy needs the loader's delegate
        // to reach the remote detector.
        DynamicModule.getInstance().initialize(context);

        LoaderFactory.getObjectLoader().release();
    }

    /**
     * Initialize the remote object detector.
     *
     * @param context A non-{@code null} object of {@link Context}.
     * @return the remote result code, or -1 if failed.
     */
    public synchronized int initialize(Context context, ObjectDetectorOptionsParcel options) {
        DynamicLoader loader = LoaderFactory.getObjectLoader();
        IInterface delegate = loader.getDynamicDelegate();
        if (delegate == null) {
            return -1;
        }
        try {
            Context appContext = loader.getApplicationContext();
            int errorCode = ((RemoteObjectDecoderDelegate) delegate).init(ObjectWrapper.wrap(appContext), options);
            // Only code 0 marks success here; non-zero codes go back to the caller and leave the
            // flag as it was.
            if (errorCode == 0) {
                initialized = true;
            }
            return errorCode;
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "initial Exception e: " + e);
        } catch (Throwable e) {
            SafeLog.errorMessage(TAG, "initial Throwable e: " + e);
        }
        return -1;
    }

    /**
     * Release resources occupied by the remote detector.
     *
     * @param context A non-{@code null} object of {@link Context}.
     * @return the remote result code, or -1 if failed.
     */
    public synchronized int destroy(Context context) {
        IInterface delegate = LoaderFactory.getObjectLoader().getDynamicDelegate();
        if (delegate == null) {
            return -1;
        }
        try {
            return ((RemoteObjectDecoderDelegate) delegate).destroy();
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "destroy Exception e: " + e);
        } catch (Throwable e) {
            SafeLog.errorMessage(TAG, "destroy Throwable e: " + e);
        }
        return -1;
    }

    public synchronized List<ObjectDetectorParcel> detect(Context context, Bundle bundle, Frame frame, ObjectDetectorOptionsParcel options) {
        List<ObjectDetectorParcel> result = new ArrayList<>();
        // Each early exit returns the same empty list, so callers cannot tell a missing module
        // from a failed init or a remote error.
        if (!isModuleAvailable(context)) {
            return result;
        }

        if (!initialized) {
            // Here any non-negative init code sets the flag, so a positive code counts as success
            // on this path although initialize itself sets it only for 0.
            int initStatus = initialize(context, options);
            if (initStatus >= 0) {
                initialized = true;
            }
        }

        if (!initialized) {
            return result;
        }

        IInterface delegate = LoaderFactory.getObjectLoader().getDynamicDelegate();
        if (delegate == null) {
            return result;
        }
        try {
            // The frame parcel is built inside the try, so an exception thrown while building it
            // is logged and gives the empty list.
            ObjectDetectorFrameParcel frameParcel = buildFrameParcel(frame, options);
            return ((RemoteObjectDecoderDelegate) delegate).detect(bundle, frameParcel, options);
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "detect Exception  e: " + e);
        }
        return result;
    }

    public DetectorManager() {
    }
}
