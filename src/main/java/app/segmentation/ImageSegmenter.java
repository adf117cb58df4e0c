/*
 * Runs image segmentation through a delegate supplied by LoaderFactory's GartaVik loader, and
 * keeps one shared instance with an initialized flag. detect checks the module through
 * DynamicModule, initializes the delegate once, and passes a parcel built from the Frame, together
 * with the options, to the delegate. close destroys the delegate when it is initialized,
 * re-registers the context and releases the loader. release hands the loader a context and runs
 * the module update. The instance methods that touch the flag are synchronized.
 */
package app.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;

import app.gartavik.remote.IImageSegmentationDecoder;
import app.module.lifecycle.AbstractModule;
import app.module.lifecycle.DynamicModule;
import dynamic.module.DynamicLoader;
import dynamic.module.LoaderFactory;
import sdk.kit.ml.util.Preconditions;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import sdk.ml.kit.shared.core.log.SafeLog;
import vision.camera.Frame;

import java.nio.ByteBuffer;

public class ImageSegmenter {

    public static final String TAG = "a";

    /**
     * Set only when the delegate's init returns 0 and cleared only by close; destroy on its own
     * leaves it true.
     */
    public boolean initialized = false;

    private ImageSegmenter() {
    }                                  //单例模式

    /**
     * Singleton Instance Holder
     */
    public static final class InstanceHolder {//生成单例
        public static final ImageSegmenter INSTANCE = new ImageSegmenter();
    }

    public static ImageSegmenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The result is DynamicModule's check with the GartaVik loader, which may also launch a
     * resolution Intent as a side effect.
     */
    private boolean loadModule(Context context) {
        AbstractModule abstractModule = DynamicModule.getInstance();
        if (abstractModule != null) {
            abstractModule.check(context, LoaderFactory.getGartaVikLoader());
        }
        return DynamicModule.getInstance().check(context, LoaderFactory.getGartaVikLoader());
    }

    /**
     * update resets the module's pending and checking state and may show a resolve dialog or
     * launch the loader's resolution Intent.
     */
    private void updateModule(Context context) {
        DynamicModule.getInstance().update(context, LoaderFactory.getGartaVikLoader());
    }

    public static volatile Object LOCK = new Object();

    /**
     * Either a Bitmap or a ByteBuffer must be present, and both are passed on, so a Frame that has
     * both sends both. Width, height, rotation and format come from the Frame's metadata.
     */
    public static ImageSegmentationDetectorFrameParcel buildFrameParcel(
            Frame frame,
            ImageSegmentationOptionsParcel options) {

        Bitmap bitmap = frame.getBitmap();
        ByteBuffer byteBuffer = frame.getByteBuffer();
        Preconditions.checkArgument((bitmap != null || byteBuffer != null),
                "bitmap and byteBuffer can't be empty at the same time");

        Frame.FrameMetadata metadata = frame.getMetadata();

        byte[] nv21Data = null;
        if (null != byteBuffer)
            nv21Data = byteBuffer.array();

        return new ImageSegmentationDetectorFrameParcel.b()
                        .d(nv21Data)
                        .c(bitmap)
                        .k(metadata.getWidth())
                        .g(metadata.getHeight())
                        .h(metadata.getRotation())
                        .e(metadata.getFormat())
                        .a();
    }

    public synchronized int initialize(Context context,
                                       ImageSegmentationOptionsParcel optionsParcel) {
        int ret = -1;
        DynamicLoader dynamicLoader = LoaderFactory.getGartaVikLoader();

        // The delegate is checked before the flag, so once the loader has no delegate this returns
        // -1 even while initialized is still true.
        IImageSegmentationDecoder delegate = (IImageSegmentationDecoder) dynamicLoader.getDynamicDelegate();
        if (null == delegate)
            return ret;

        if (initialized)
            return 0;

        try {
            // The delegate receives the loader's application context, wrapped by ObjectWrapper,
            // not the context passed in.
            Context contextDynamic = dynamicLoader.getApplicationContext();

            ret = delegate.init(ObjectWrapper.wrap(contextDynamic), optionsParcel);
            if (ret == 0)
                initialized = true;
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "initial Exception e: " + e);
        } catch (Throwable throwable) {
            SafeLog.errorMessage(TAG, "initial Throwable e: " + throwable);
        }

        return ret;
    }

    public synchronized void release(Context context) {
        // The context is set on the loader before update runs, because update reads the loader's
        // state.
        LoaderFactory.getGartaVikLoader().setApplicationContext(context);
        updateModule(context);
    }

    /**
     * destroy needs the delegate, so it must run before the loader is released below.
     */
    public synchronized void close(Context context) {
        if (this.initialized) {
            destroy(context);
            initialized = false;
        }

        // Re-registers the context with ActivityHolder through the module's checker.
        DynamicModule dynamicModule = DynamicModule.getInstance();
        dynamicModule.initialize(context);

        LoaderFactory.getGartaVikLoader().release();
    }

    public synchronized int destroy(Context context) {
        // Returns -1 when there is no delegate or the call throws; otherwise it returns the
        // delegate's own code.
        int ret = -1;
        IImageSegmentationDecoder delegate = (IImageSegmentationDecoder) LoaderFactory.getGartaVikLoader().getDynamicDelegate();
        if (null == delegate)
            return ret;

        try {
            ret = delegate.destroy();
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "destroy Exception e: " + e);
        } catch (Throwable throwable) {
            SafeLog.errorMessage(TAG, "destroy Throwable e: " + throwable);
        }

        return ret;
    }

    public synchronized ImageSegmentationDetectorParcel detect(Context context,
                                                         Bundle remoteResultBundle,
                                                         Frame frame,
                                                         ImageSegmentationOptionsParcel optionsParcel) {
        // Every early return hands back this empty parcel rather than null, so a caller sees
        // failure as an empty result.
        ImageSegmentationDetectorParcel resultParcel = new ImageSegmentationDetectorParcel();
        // The module is checked again on every call, so a module that becomes unavailable stops
        // detection before the delegate is touched.
        if (!loadModule(context))
            return resultParcel;

        if (!initialized) {
            // Only a code of 0 marks the segmenter initialized, as in initialize().
            if (initialize(context, optionsParcel) == 0)
                initialized = true;
        }

        if (!initialized)
            return resultParcel;

        DynamicLoader dynamicLoader = LoaderFactory.getGartaVikLoader();

        IImageSegmentationDecoder delegate = (IImageSegmentationDecoder) dynamicLoader.getDynamicDelegate();
        if (null == delegate)
            return resultParcel;

        // Only Exception is caught here, so Errors thrown by the delegate reach the caller, unlike
        // in initialize and destroy.
        try {
            ImageSegmentationDetectorFrameParcel frameParcel = buildFrameParcel(frame, optionsParcel);

            resultParcel = delegate.detect(remoteResultBundle, frameParcel, optionsParcel);
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "detect Exception  e: " + e);
        }

        return resultParcel;
    }


}
